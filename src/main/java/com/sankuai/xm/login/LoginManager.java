package com.sankuai.xm.login;

import com.sankuai.xm.base.EnvContext;
import com.sankuai.xm.base.init.InitTask;
import com.sankuai.xm.im.IMClient;

import java.util.List;

/**
 * IM 登录管理的基类：启动时依次执行各初始化任务，之后负责连接、登出和推送 token。
 */
public abstract class LoginManager {

    private static volatile LoginManager sInstance;

    private final int type;
    private volatile boolean initialized;
    private volatile boolean started;

    public LoginManager(int type) {
        this.type = type;
        sInstance = this;
    }

    public static LoginManager getInstance() {
        return sInstance;
    }

    public abstract void onPreInit(EnvContext env);

    public abstract void onPostInit(EnvContext env);

    public abstract void onPreRelease(EnvContext env);

    public abstract void onPostRelease(EnvContext env);

    public abstract List<InitTask> getInitTasks();

    public abstract String getTag();

    /**
     * 启动：只执行一次，先 onPreInit，再各初始化任务，最后 onPostInit。
     */
    public synchronized boolean start(EnvContext env) {
        if (started) {
            return true;
        }
        onPreInit(env);
        List<InitTask> tasks = getInitTasks();
        if (tasks != null) {
            for (InitTask task : tasks) {
                task.init(env);
            }
        }
        initialized = true;
        started = true;
        onPostInit(env);
        return true;
    }

    /**
     * 已有启动环境（调用过 init）却还没启动时补上启动。
     */
    protected void checkInit() {
        if (!started && EnvContext.getInstance().getContext() != null) {
            start(EnvContext.getInstance());
        }
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public int getType() {
        return type;
    }

    public void connect(String uid, String token) {
        long id;
        try {
            id = Long.parseLong(uid);
        } catch (NumberFormatException e) {
            id = 0;
        }
        IMClient.getInstance().connect(id, token);
    }

    public boolean isConnected() {
        return IMClient.getInstance().isConnected();
    }

    public long getUid() {
        return IMClient.getInstance().getUid();
    }

    public void logout() {
        IMClient.getInstance().logout();
    }

    public void setPushToken(String pushToken) {
        IMClient.getInstance().setPushToken(pushToken);
    }
}
