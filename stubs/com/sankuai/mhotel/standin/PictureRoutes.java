// Stand-in for the app's picture APIs (.../bizapp/app/v1/image/..., app/v1/picture/common/upload): uploads, groups, front image, move, delete.
package com.sankuai.mhotel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 酒店图片（seed images）。按 类别（IMAGE_TYPE 门店图 / ROOM_TYPE 房型图）+ 分类 typeId + 房型 roomId 分组；
 * 每店一张首图（front）。门店的最后一张图不能删（data 为 null）。上传的图片存在内存里，地址是本服务的 /pictures/{id}。
 */
final class PictureRoutes {

    /** 1x1 的灰色 PNG，seed 里没有文件的图取回的就是它 */
    private static final byte[] PIXEL = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg==");

    /** 奖品图的颜色，按 seed lotteryPrizes 的顺序 */
    private static final int[] PRIZE_COLOURS = {0x64B5F6, 0x81C784};

    private final StandInState state;

    PictureRoutes(StandInState state) {
        this.state = state;
    }

    /** 取回上传的图片、广告图与抽奖的浮层图、结果页图、奖品图：GET /pictures/{id}（图片地址公开，不要登录）。 */
    StandInServer.Answer serve(StandInServer.Call call) {
        if (!call.path.startsWith("/pictures/")) {
            return null;
        }
        synchronized (state) {
            try {
                long id = Long.parseLong(call.path.substring("/pictures/".length()));
                Object[] picture = state.pictures.get(id);
                if (picture != null) {
                    return new StandInServer.Answer((byte[]) picture[0], (String) picture[1]);
                }
                for (JsonObject image : state.images) {
                    if (image.get("id").getAsLong() == id) {
                        return new StandInServer.Answer(PIXEL.clone(), "image/png");
                    }
                }
                // 广告图（seed ads 的 imageId）：弹出的广告是大图（300x400dp，xhdpi 上 600x800），一色；
                // 1x1 的图经首页广告的 5dp 圆角裁过就全透明了
                for (com.google.gson.JsonElement ad : state.seed.getAsJsonArray("ads")) {
                    if (ad.getAsJsonObject().get("imageId").getAsLong() == id) {
                        return new StandInServer.Answer(plainPng(600, 800, 0xFFB74D), "image/png");
                    }
                }
                // 首页抽奖浮层图（seed lotteryActive.cpmInfo 的 appImageId）：浮层大图（280x360dp，xhdpi 上 560x720），一色
                JsonObject cpmInfo = state.seed.getAsJsonObject("lotteryActive").getAsJsonObject("cpmInfo");
                if (cpmInfo.get("appImageId").getAsLong() == id) {
                    return new StandInServer.Answer(plainPng(560, 720, 0xE57373), "image/png");
                }
                // 抽奖结果页图（resultImageId）：铺满整页、垫在文字下面（360x640dp，xhdpi 上 720x1280），浅色，深色字看得清
                if (cpmInfo.get("resultImageId").getAsLong() == id) {
                    return new StandInServer.Answer(plainPng(720, 1280, 0xFFF3E0), "image/png");
                }
                // 奖品图（seed lotteryPrizes 的 wareImageId）：结果页上 160dp（xhdpi 上 320x320），每个奖品一种颜色
                JsonArray prizes = state.seed.getAsJsonArray("lotteryPrizes");
                for (int i = 0; i < prizes.size(); i++) {
                    if (prizes.get(i).getAsJsonObject().get("wareImageId").getAsLong() == id) {
                        return new StandInServer.Answer(plainPng(320, 320, PRIZE_COLOURS[i % PRIZE_COLOURS.length]), "image/png");
                    }
                }
            } catch (NumberFormatException ignored) {
                // 不是图片 id
            }
            return StandInServer.Answer.notFound(call.path);
        }
    }

    /** width x height 的单色 PNG（rgb 如 0xFFB74D） */
    static byte[] plainPng(int width, int height, int rgb) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.util.Arrays.fill(((java.awt.image.DataBufferInt) image.getRaster().getDataBuffer()).getData(), rgb);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    /** 图片网关的通用上传（/gw/img/upload/common，核实门店信息的照片）：应答 data.file.fileUrl。 */
    StandInServer.Answer gatewayUpload(StandInServer.Call call) {
        if (!"/gw/img/upload/common".equals(call.path)) {
            return null;
        }
        synchronized (state) {
            String url = store(call);
            if (url == null) {
                return BizRoutes.fail(400, "没有收到图片");
            }
            JsonObject file = new JsonObject();
            file.addProperty("fileUrl", url);
            JsonObject data = new JsonObject();
            data.add("file", file);
            return BizRoutes.ok(data);
        }
    }

    StandInServer.Answer answer(String api, StandInServer.Call call, JsonObject account) {
        if ("app/v1/picture/common/upload".equals(api)) {
            String url = store(call);
            if (url == null) {
                return BizRoutes.fail(400, "没有收到图片");
            }
            JsonObject data = new JsonObject();
            data.addProperty("fileUrl", url);
            return BizRoutes.ok(data);
        }
        switch (api) {
            case "app/v1/image/upload":
            case "app/v1/image/selectImages":
            case "app/v1/image/frontImage":
            case "app/v1/image/applyFrontImage":
            case "app/v1/image/change":
            case "app/v1/image/delete":
                break;
            default:
                return null;
        }
        long poiId = call.longParam("poiId", 0);
        if (!state.ownsPoi(account, poiId)) {
            return BizRoutes.fail(403, "无权操作该门店");
        }
        switch (api) {
            case "app/v1/image/upload":
                return upload(poiId, call);
            case "app/v1/image/selectImages":
                return groups(poiId, call);
            case "app/v1/image/frontImage":
                for (JsonObject image : state.images) {
                    if (image.get("poiId").getAsLong() == poiId && image.get("front").getAsBoolean()) {
                        return BizRoutes.ok(info(image, call));
                    }
                }
                return BizRoutes.fail(404, "还没有首图");
            case "app/v1/image/applyFrontImage": {
                JsonObject chosen = image(poiId, call.longParam("imageId", 0));
                if (chosen == null) {
                    return BizRoutes.fail(404, "图片不存在");
                }
                for (JsonObject image : state.images) {
                    if (image.get("poiId").getAsLong() == poiId) {
                        image.addProperty("front", image == chosen);
                    }
                }
                return BizRoutes.ok(null);
            }
            case "app/v1/image/change":
                return move(poiId, call);
            default:
                return delete(poiId, call.longParam("id", 0));
        }
    }

    /** 存下请求里的图片，返回它的地址（本服务的 /pictures/{id}）；没有图片为 null。 */
    private String store(StandInServer.Call call) {
        byte[][] bytes = new byte[1][];
        String[] file = call.filePart(bytes);
        if (file == null || bytes[0].length == 0) {
            return null;
        }
        long id = state.nextId++;
        state.pictures.put(id, new Object[]{bytes[0], file[1]});
        String host = call.header("Host");
        return "http://" + (host == null ? "127.0.0.1" : host) + "/pictures/" + id;
    }

    /** 酒店图片上传：进所给的组（类别、分类、房型），待审核。 */
    private StandInServer.Answer upload(long poiId, StandInServer.Call call) {
        String category = call.param("imageCategory");
        long roomId = "ROOM_TYPE".equals(category) ? call.longParam("roomId", 0) : 0;
        JsonObject room = state.room(roomId);
        if ("ROOM_TYPE".equals(category) && (room == null || room.get("poiId").getAsLong() != poiId)) {
            return BizRoutes.fail(400, "房型不存在");
        }
        if (typeName((int) call.longParam("typeId", -1)) == null) {
            return BizRoutes.fail(400, "图片分类不存在");
        }
        String url = store(call);
        if (url == null) {
            return BizRoutes.fail(400, "没有收到图片");
        }
        JsonObject image = new JsonObject();
        image.addProperty("id", state.nextId++);
        image.addProperty("poiId", poiId);
        image.addProperty("imageCategory", category == null || category.isEmpty() ? "IMAGE_TYPE" : category);
        image.addProperty("typeId", call.longParam("typeId", -1));
        image.addProperty("roomId", roomId);
        image.addProperty("url", url);
        image.addProperty("path", url);
        image.addProperty("status", "Checking");
        image.addProperty("imgDesc", call.param("imageDesc") == null ? "" : call.param("imageDesc"));
        image.addProperty("front", false);
        state.images.add(image);
        JsonObject item = new JsonObject();
        item.add("id", image.get("id"));
        item.add("url", image.get("url"));
        item.add("imgDesc", image.get("imgDesc"));
        item.addProperty("isFront", false);
        item.add("status", image.get("status"));
        item.addProperty("createTime", System.currentTimeMillis());
        JsonArray data = new JsonArray();
        data.add(item);
        return BizRoutes.ok(data);
    }

    private StandInServer.Answer groups(long poiId, StandInServer.Call call) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject image : state.images) {
            if (image.get("poiId").getAsLong() != poiId) {
                continue;
            }
            String key = image.get("imageCategory").getAsString() + ":" + image.get("typeId").getAsInt() + ":" + image.get("roomId").getAsLong();
            JsonObject group = groups.get(key);
            if (group == null) {
                group = new JsonObject();
                group.addProperty("poiId", poiId);
                group.add("imageCategory", image.get("imageCategory"));
                group.add("typeId", image.get("typeId"));
                group.addProperty("typeName", typeName(image.get("typeId").getAsInt()));
                group.add("roomId", image.get("roomId"));
                JsonObject room = state.room(image.get("roomId").getAsLong());
                group.addProperty("roomName", room == null ? "" : room.get("roomName").getAsString());
                group.add("roomImageList", new JsonArray());
                groups.put(key, group);
            }
            group.getAsJsonArray("roomImageList").add(info(image, call));
        }
        JsonArray data = new JsonArray();
        for (JsonObject group : groups.values()) {
            data.add(group);
        }
        return BizRoutes.ok(data);
    }

    /** 把图移到另一组：类别、分类、房型（房型须是本店的）。 */
    private StandInServer.Answer move(long poiId, StandInServer.Call call) {
        JsonObject image = image(poiId, call.longParam("id", 0));
        if (image == null) {
            return BizRoutes.fail(404, "图片不存在");
        }
        String category = call.param("imageCategory");
        long roomId = call.longParam("roomId", 0);
        JsonObject room = state.room(roomId);
        if ("ROOM_TYPE".equals(category) && (room == null || room.get("poiId").getAsLong() != poiId)) {
            return BizRoutes.fail(400, "房型不存在");
        }
        if (typeName((int) call.longParam("typeId", -1)) == null) {
            return BizRoutes.fail(400, "图片分类不存在");
        }
        image.addProperty("imageCategory", category);
        image.addProperty("roomId", "ROOM_TYPE".equals(category) ? roomId : 0);
        image.addProperty("typeId", call.longParam("typeId", -1));
        return BizRoutes.ok(null);
    }

    private StandInServer.Answer delete(long poiId, long id) {
        JsonObject image = image(poiId, id);
        if (image == null) {
            return BizRoutes.fail(404, "图片不存在");
        }
        int count = 0;
        for (JsonObject i : state.images) {
            if (i.get("poiId").getAsLong() == poiId) {
                count++;
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("status", 0);
        body.addProperty("message", "");
        if (count <= 1) {
            // 最后一张不删，data 为 null
            body.add("data", JsonNull.INSTANCE);
            return StandInServer.Answer.json(body);
        }
        state.images.remove(image);
        if (image.get("front").getAsBoolean()) {
            for (JsonObject i : state.images) {
                if (i.get("poiId").getAsLong() == poiId) {
                    i.addProperty("front", true);
                    break;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty(String.valueOf(id), true);
        body.add("data", data);
        return StandInServer.Answer.json(body);
    }

    private JsonObject image(long poiId, long id) {
        for (JsonObject image : state.images) {
            if (image.get("poiId").getAsLong() == poiId && image.get("id").getAsLong() == id) {
                return image;
            }
        }
        return null;
    }

    private String typeName(int typeId) {
        for (JsonElement e : state.seed.getAsJsonArray("pictureTypes")) {
            if (e.getAsJsonObject().get("typeId").getAsInt() == typeId) {
                return e.getAsJsonObject().get("typeName").getAsString();
            }
        }
        return null;
    }

    private static JsonObject info(JsonObject image, StandInServer.Call call) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"id", "url", "path", "status", "imgDesc", "front"}) {
            info.add(key, image.get(key));
        }
        if (image.get("url").getAsString().isEmpty()) {
            // seed 里的图没有文件：地址指向本服务，取回的是一张 1x1 的图
            String host = call.header("Host");
            String url = "http://" + (host == null ? "127.0.0.1" : host) + "/pictures/" + image.get("id").getAsLong();
            info.addProperty("url", url);
            info.addProperty("path", url);
        }
        return info;
    }
}
