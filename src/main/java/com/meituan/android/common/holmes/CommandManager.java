package com.meituan.android.common.holmes;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.meituan.android.common.holmes.bean.Config;
import com.meituan.android.common.holmes.bean.Data;
import com.meituan.android.common.holmes.commands.ICommand;
import com.meituan.android.common.holmes.commands.instant.InstantCommand;
import com.meituan.android.common.holmes.commands.instant.InstantLuaCommand;
import com.meituan.android.common.holmes.commands.instant.TraceCommand;
import com.meituan.android.common.holmes.commands.method.LuaMethodEndCommand;
import com.meituan.android.common.holmes.commands.method.LuaMethodStartCommand;
import com.meituan.android.common.holmes.commands.method.MethodEndArgs;
import com.meituan.android.common.holmes.commands.method.MethodEndCommand;
import com.meituan.android.common.holmes.commands.method.MethodStartArgs;
import com.meituan.android.common.holmes.commands.method.MethodStartCommand;
import com.meituan.android.common.holmes.commands.v1.instant.FileDeleteCommand;
import com.meituan.android.common.holmes.commands.v1.instant.FileUploadCommand;
import com.meituan.android.common.holmes.commands.v1.instant.LocalLogCommand;
import com.meituan.android.common.holmes.commands.v1.instant.MemoryDumpCommand;
import com.meituan.android.common.holmes.commands.v1.instant.PermissionCommand;
import com.meituan.android.common.holmes.commands.v1.instant.SpCommand;
import com.meituan.android.common.holmes.commands.v1.instant.SqlCommand;
import com.meituan.android.common.holmes.commands.v1.instant.ThreadStackCommand;
import com.meituan.android.common.holmes.commands.v1.method.ArgsCloneCommand;
import com.meituan.android.common.holmes.commands.v1.method.ReturnCloneCommand;
import com.meituan.android.common.holmes.commands.v1.method.ThisCloneCommand;
import com.meituan.android.common.holmes.service.HolmesServiceManager;
import com.meituan.android.common.holmes.util.ProcessUtil;
import com.meituan.android.common.moon.LuaUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CommandManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Map<String, MethodEndCommand> registerMethodEndCommands = new HashMap<>();
    private static final Map<String, MethodStartCommand> registerMethodStartCommands = new HashMap<>();
    private static final Map<String, InstantCommand> registerInstantCommands = new HashMap<>();

    private static Map<String, CommandInfo> methodCommands;
    private static Map<String, Set<String>> requestUrls;

    private static String lastResult;

    private static void register(@NonNull ICommand command) {
        if (PatchProxy.isSupport(new Object[]{command}, null, changeQuickRedirect, true, "c0192778e85b2a1f2cab14b413be3024", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{command}, null, changeQuickRedirect, true, "c0192778e85b2a1f2cab14b413be3024");
            return;
        }
        if (command instanceof InstantCommand) {
            if (registerInstantCommands.containsKey(command.getName())) {
                throw new RuntimeException("this command name has been registered");
            } else {
                registerInstantCommands.put(command.getName(), (InstantCommand) command);
            }
        } else if (command instanceof MethodStartCommand) {
            if (registerMethodStartCommands.containsKey(command.getName())) {
                throw new RuntimeException("this command name has been registered");
            } else {
                registerMethodStartCommands.put(command.getName(), (MethodStartCommand) command);
            }
        } else if (command instanceof MethodEndCommand) {
            if (registerMethodEndCommands.containsKey(command.getName())) {
                throw new RuntimeException("this command name has been registered");
            } else {
                registerMethodEndCommands.put(command.getName(), (MethodEndCommand) command);
            }
        }
    }

    // 注册命令
    static {
        register(new ArgsCloneCommand());
        register(new ThisCloneCommand());
        register(new ReturnCloneCommand());
        register(new TraceCommand());
        register(new PermissionCommand());
        register(new SpCommand());
        register(new SqlCommand());
        register(new FileUploadCommand());
        register(new FileDeleteCommand());
        register(new MemoryDumpCommand());
        register(new ThreadStackCommand());
        register(new LocalLogCommand());
        register(new LuaMethodStartCommand());
        register(new LuaMethodEndCommand());
        register(new InstantLuaCommand());
    }

    @Nullable
    private static MethodStartCommand getMethodStartCommand(@NonNull String commandName) {
        if (PatchProxy.isSupport(new Object[]{commandName}, null, changeQuickRedirect, true, "4224268870debb67e0bbca07533506fb", 4611686018427387904L)) {
            return (MethodStartCommand) PatchProxy.accessDispatch(new Object[]{commandName}, null, changeQuickRedirect, true, "4224268870debb67e0bbca07533506fb");
        }
        return registerMethodStartCommands.get(commandName);
    }

    @Nullable
    private static MethodEndCommand getMethodEndCommand(@NonNull String commandName) {
        if (PatchProxy.isSupport(new Object[]{commandName}, null, changeQuickRedirect, true, "62c3adb35709f3ff12aeaa011c9b6023", 4611686018427387904L)) {
            return (MethodEndCommand) PatchProxy.accessDispatch(new Object[]{commandName}, null, changeQuickRedirect, true, "62c3adb35709f3ff12aeaa011c9b6023");
        }
        return registerMethodEndCommands.get(commandName);
    }

    @Nullable
    private static InstantCommand getInstantCommand(@NonNull String commandName) {
        if (PatchProxy.isSupport(new Object[]{commandName}, null, changeQuickRedirect, true, "d039e5491a265bc426191fc140e00e64", 4611686018427387904L)) {
            return (InstantCommand) PatchProxy.accessDispatch(new Object[]{commandName}, null, changeQuickRedirect, true, "d039e5491a265bc426191fc140e00e64");
        }
        return registerInstantCommands.get(commandName);
    }

    /**
     * 执行MethodEnd指令
     *
     * @param invokeArgs 方法信息
     * @param commandInfo 该方法对应的MethodEnd指令
     * @return 执行后的结果
     */
    @NonNull
    public static List<Data> executeOnMethodEnd(@NonNull MethodEndArgs invokeArgs, @NonNull CommandInfo commandInfo) {
        if (PatchProxy.isSupport(new Object[]{invokeArgs, commandInfo}, null, changeQuickRedirect, true, "6668fe56745fa5d7cb6295454f47f5b6", 4611686018427387904L)) {
            return (List<Data>) PatchProxy.accessDispatch(new Object[]{invokeArgs, commandInfo}, null, changeQuickRedirect, true, "6668fe56745fa5d7cb6295454f47f5b6");
        }
        List<Data> list = new ArrayList<>();
        for (String command : commandInfo.methodEndCommandNames) {
            MethodEndCommand commandImpl = getMethodEndCommand(command);
            Thread t = Thread.currentThread();
            String threadName = t.getName() + "-" + t.getId();
            for (Pair<String, Map<String, String>> req : commandInfo.serverArgs.get(command)) {
                String id = req.first;
                Map<String, String> args = req.second;
                try {
                    long startTime = System.currentTimeMillis();
                    Data data = new Data(id, "default");
                    if (commandImpl == null) {
                        data.addError(new Exception("CommandManager.execute: command not found, expected: " +
                                command));
                    } else {
                        data = commandImpl.execute(invokeArgs, id, args);
                    }
                    if (data != null) {
                        data.addTime("execute_" + command, System.currentTimeMillis() - startTime);
                        data.setStackTrace(invokeArgs.getPreviousStackTrace());
                        data.setThread(threadName);
                        list.add(data);
                    }
                } catch (Throwable e) {
                    if (Holmes.isDebug()) {
                        throw new RuntimeException(e);
                    } else {
                        Data cmdError = new Data(id, "default");
                        cmdError.addError(e);
                        list.add(cmdError);
                    }
                }
            }
        }
        return list;
    }

    /**
     * 执行MethodStart指令
     *
     * @param invokeArgs 方法信息
     * @param commandInfo 该方法对应的MethodStart指令
     * @return 执行后的结果
     */
    @NonNull
    public static List<Data> executeOnMethodStart(@NonNull MethodStartArgs invokeArgs, @NonNull CommandInfo commandInfo) {
        if (PatchProxy.isSupport(new Object[]{invokeArgs, commandInfo}, null, changeQuickRedirect, true, "20a82ae1efaac79cf467f9b2d8a72bba", 4611686018427387904L)) {
            return (List<Data>) PatchProxy.accessDispatch(new Object[]{invokeArgs, commandInfo}, null, changeQuickRedirect, true, "20a82ae1efaac79cf467f9b2d8a72bba");
        }
        List<Data> list = new ArrayList<>();
        for (String command : commandInfo.methodStartCommandNames) {
            MethodStartCommand commandImpl = getMethodStartCommand(command);
            Thread t = Thread.currentThread();
            String threadName = t.getName() + "-" + t.getId();
            for (Pair<String, Map<String, String>> req : commandInfo.serverArgs.get(command)) {
                String id = req.first;
                Map<String, String> args = req.second;
                try {
                    long startTime = System.currentTimeMillis();
                    Data data = new Data(id, "default");
                    if (commandImpl == null) {
                        data.addError(new Exception("CommandManager.execute: command not found, expected: " + command));
                    } else {
                        data = commandImpl.execute(invokeArgs, id, args);
                    }
                    if (data != null) {
                        data.addTime("execute_" + command, System.currentTimeMillis() - startTime);
                        data.setStackTrace(invokeArgs.getPreviousStackTrace());
                        data.setThread(threadName);
                        list.add(data);
                    }
                } catch (Throwable e) {
                    if (Holmes.isDebug()) {
                        throw new RuntimeException(e);
                    } else {
                        Data cmdError = new Data(id, "default");
                        cmdError.addError(e);
                        list.add(cmdError);
                    }
                }
            }
        }
        return list;
    }

    private static void executeInstantAsync(@NonNull final String id, @NonNull final String commandName, @Nullable final Map<String, String> args) {
        if (PatchProxy.isSupport(new Object[]{id, commandName, args}, null, changeQuickRedirect, true, "c0b9beaa7d3a50e1047ffafe2a245471", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id, commandName, args}, null, changeQuickRedirect, true, "c0b9beaa7d3a50e1047ffafe2a245471");
            return;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b34b9467ec803ee76e2d4138d97bd0f5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b34b9467ec803ee76e2d4138d97bd0f5");
                    return;
                }
                Data data = executeInstant(id, commandName, args);
                if (data != null) {
                    Reporter.reportData(data);
                }
            }
        });
    }

    @Nullable
    private static Data executeInstant(@NonNull String id, @NonNull String commandName, @Nullable Map<String, String> args) {
        if (PatchProxy.isSupport(new Object[]{id, commandName, args}, null, changeQuickRedirect, true, "8d199a9a44a42a6812f219eb3250d48e", 4611686018427387904L)) {
            return (Data) PatchProxy.accessDispatch(new Object[]{id, commandName, args}, null, changeQuickRedirect, true, "8d199a9a44a42a6812f219eb3250d48e");
        }
        InstantCommand commandImpl = getInstantCommand(commandName);
        if (commandImpl == null) {
            Data data = new Data(id, "default");
            data.addError(new Exception("CommandManager.executeInstant: command not found, expected: " + commandName));
            return data;
        }
        try {
            long startTime = System.currentTimeMillis();
            Data data = commandImpl.execute(id, args);
            if (data != null) {
                data.addTime("execute_" + commandName, System.currentTimeMillis() - startTime);
            }
            return data;
        } catch (Throwable e) {
            if (Holmes.isDebug()) {
                throw new RuntimeException(e);
            } else {
                Data data = new Data(id, "default");
                data.addError(e);
                return data;
            }
        }
    }

    public static void parseOnPush(@Nullable String context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "3119c866c1975c8ad4702ca539dc409e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "3119c866c1975c8ad4702ca539dc409e");
            return;
        }
        if (TextUtils.isEmpty(context)) {
            return;
        }
        //主进程存在的情况，交给主进程处理
        if (ProcessUtil.isMainProcessExists()) {
            HolmesServiceManager.getInstance().start(context);
        } else {//本进程处理
            Config config = new Gson().fromJson(context, Config.class);
            if (config.isEnabled()) {
                startOnPush(config);
            } else {
                cancel();
            }
        }
    }

    private static void startOnPush(Config config) {
        if (PatchProxy.isSupport(new Object[]{config}, null, changeQuickRedirect, true, "3f666d65a336fe58715eb3aa4c55420e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config}, null, changeQuickRedirect, true, "3f666d65a336fe58715eb3aa4c55420e");
            return;
        }
        List<Config.Command> commands = config.getCommands();
        if (commands == null) {
            return;
        }
        for (Config.Command command : commands) {
            String commandName = command.getName();
            if (TextUtils.isEmpty(commandName)) {
                continue;
            }
            String id = command.getId();
            if (TextUtils.isEmpty(id)) {
                continue;
            }
            Map<String, String> args = command.getArgs();
            parseLuaIfHave(args);
            if (registerInstantCommands.containsKey(commandName)) {
                executeInstantAsync(id, commandName, args);
            }
        }
    }

    public static void parse(@Nullable String context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "4ce9303f0226b038e1c2613ec8bc6a80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "4ce9303f0226b038e1c2613ec8bc6a80");
            return;
        }
        if (TextUtils.isEmpty(context)) {
            return;
        }
        if (TextUtils.equals(context, lastResult)) {
            return;
        }
        lastResult = context;
        try {
            Config config = new Gson().fromJson(context, Config.class);
            if (config.isEnabled()) {
                start(config);
            } else {
                cancel();
            }
        } catch (Exception e) {
            Reporter.reportCrashAsync(e);
        }
    }

    private static synchronized void start(Config config) {
        if (PatchProxy.isSupport(new Object[]{config}, null, changeQuickRedirect, true, "c61d3e42bb2919c6cf5244bd30100448", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config}, null, changeQuickRedirect, true, "c61d3e42bb2919c6cf5244bd30100448");
            return;
        }
        ConcurrentHashMap<String, CommandInfo> methodInfos = new ConcurrentHashMap<>();
        ConcurrentHashMap<String, Set<String>> networkUrls = new ConcurrentHashMap<>();
        List<Config.Command> commands = config.getCommands();
        if (commands == null) {
            return;
        }
        for (Config.Command command : commands) {
            String commandName = command.getName();
            if (TextUtils.isEmpty(commandName)) {
                continue;
            }
            String id = command.getId();
            if (TextUtils.isEmpty(id)) {
                continue;
            }
            Map<String, String> args = command.getArgs();
            parseLuaIfHave(args);
            if (registerInstantCommands.containsKey(commandName)) {
                executeInstantAsync(id, commandName, args);
            } else if (registerMethodStartCommands.containsKey(commandName)) {
                processMethodCommand(methodInfos, args, commandName, id, true);
            } else if (registerMethodEndCommands.containsKey(commandName)) {
                processMethodCommand(methodInfos, args, commandName, id, false);
            } else {
                if ("network".equals(commandName)) {
                    processNetworkCommand(networkUrls, args, id);
                }
            }
        }
        methodCommands = methodInfos;
        requestUrls = networkUrls;
    }

    private static void parseLuaIfHave(Map<String, String> args) {
        if (PatchProxy.isSupport(new Object[]{args}, null, changeQuickRedirect, true, "878ba2d56cd58c2b528cca75274ccebc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{args}, null, changeQuickRedirect, true, "878ba2d56cd58c2b528cca75274ccebc");
            return;
        }
        if (args == null) {
            return;
        }
        String luaCode = args.get("luaCode");
        String luaKey = args.get("luaKey");

        if (!TextUtils.isEmpty(luaCode) && !TextUtils.isEmpty(luaKey)) {
            String realCode = LuaUtils.verify(luaKey, luaCode);
            args.put("luaRealCode", realCode);
        }
    }

    private static void processMethodCommand(Map<String, CommandInfo> methodInfos, Map<String, String> args, String commandName, String id, boolean isStart) {
        if (PatchProxy.isSupport(new Object[]{methodInfos, args, commandName, id, new Byte(isStart ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "faedb8ab70305c4707a6698029cf5057", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{methodInfos, args, commandName, id, new Byte(isStart ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "faedb8ab70305c4707a6698029cf5057");
            return;
        }
        if (args == null) {
            return;
        }
        String methodNumber = args.remove("methodNumber");
        if (TextUtils.isEmpty(methodNumber)) {
            return;
        }
        CommandInfo commandInfo = methodInfos.get(methodNumber);
        if (commandInfo == null) {
            commandInfo = new CommandInfo();
            methodInfos.put(methodNumber, commandInfo);
        }
        if (isStart) {
            commandInfo.methodStartCommandNames.add(commandName);
        } else {
            commandInfo.methodEndCommandNames.add(commandName);
        }
        List<Pair<String, Map<String, String>>> serverArgs = commandInfo.serverArgs.get(commandName);
        if (serverArgs == null) {
            serverArgs = new ArrayList<>();
            commandInfo.serverArgs.put(commandName, serverArgs);
        }
        serverArgs.add(Pair.create(id, args));
    }

    private static void processNetworkCommand(Map<String, Set<String>> requestUrls, Map<String, String> args, String id) {
        if (PatchProxy.isSupport(new Object[]{requestUrls, args, id}, null, changeQuickRedirect, true, "364d2228c75cd1c7a6f16470a1cd55d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestUrls, args, id}, null, changeQuickRedirect, true, "364d2228c75cd1c7a6f16470a1cd55d9");
            return;
        }
        if (args == null) {
            return;
        }
        String url = args.get("requestUrl");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Set<String> ids = requestUrls.get(url);
        if (ids == null) {
            ids = new HashSet<>();
            requestUrls.put(url, ids);
        }
        ids.add(id);
    }

    public static void cancel() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "fa8913b776df183b4efff8d486ecedd7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "fa8913b776df183b4efff8d486ecedd7");
            return;
        }
        if (methodCommands != null) {
            methodCommands.clear();
        }
        if (requestUrls != null) {
            requestUrls.clear();
        }
    }

    public static boolean isHit(String method) {
        if (PatchProxy.isSupport(new Object[]{method}, null, changeQuickRedirect, true, "46732269ecb93bf1cac26fcada35269b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{method}, null, changeQuickRedirect, true, "46732269ecb93bf1cac26fcada35269b")).booleanValue();
        }
        if (methodCommands == null) {
            return false;
        }
        return methodCommands.containsKey(method);
    }

    @Nullable
    public static CommandInfo getCommandInfoByMethod(String method) {
        if (PatchProxy.isSupport(new Object[]{method}, null, changeQuickRedirect, true, "1d70095bbc742c9ba55c16f2d36803df", 4611686018427387904L)) {
            return (CommandInfo) PatchProxy.accessDispatch(new Object[]{method}, null, changeQuickRedirect, true, "1d70095bbc742c9ba55c16f2d36803df");
        }
        if (methodCommands == null) {
            return null;
        }
        return methodCommands.get(method);
    }

    @Nullable
    public static Set<String> getIdsByUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, "a85e0dc6ba0ed68cc8e976aca76c76ee", 4611686018427387904L)) {
            return (Set) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, "a85e0dc6ba0ed68cc8e976aca76c76ee");
        }
        if (requestUrls == null) {
            return null;
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        for (String urlRegex : requestUrls.keySet()) {
            if (url.matches(urlRegex)) {
                return requestUrls.get(urlRegex);
            }
        }
        return null;
    }

    static class CommandInfo {
        @NonNull
        private Set<String> methodStartCommandNames;
        @NonNull
        private Set<String> methodEndCommandNames;
        @NonNull
        private Map<String, List<Pair<String, Map<String, String>>>> serverArgs;

        public static ChangeQuickRedirect changeQuickRedirect;

        public CommandInfo() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a2d4534fd114edd19ba9ac9ffa7bab1a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a2d4534fd114edd19ba9ac9ffa7bab1a");
                return;
            }
            methodStartCommandNames = new HashSet<>();
            methodEndCommandNames = new HashSet<>();
            serverArgs = new HashMap<>();
        }

        public boolean isEmpty() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1c97626e8233d285313251d56fd2c11a", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1c97626e8233d285313251d56fd2c11a")).booleanValue();
            }
            return methodStartCommandNames.isEmpty() && methodEndCommandNames.isEmpty();
        }

        public boolean needReflect() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0dcd32e295c2fbfa39922b390e08fe42", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0dcd32e295c2fbfa39922b390e08fe42")).booleanValue();
            }
            return !methodEndCommandNames.isEmpty();
        }
    }

}
