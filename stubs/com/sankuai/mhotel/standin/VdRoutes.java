// Stand-in for the self-diagnosis (virtual doctor) feedback server: POST /api/v1/uploadFeedback, multipart with the feedback fields and the screenshots.
package com.sankuai.mhotel.standin;

import com.google.gson.JsonObject;

/**
 * 自助诊断的反馈服务。反馈存进状态（StandInState.vdFeedbacks）；缺应用标识、反馈内容为空或没带截图时答 400（app 显示发送失败）。
 */
final class VdRoutes {

    private final StandInState state;

    VdRoutes(StandInState state) {
        this.state = state;
    }

    StandInServer.Answer answer(StandInServer.Call call) {
        if (!"POST".equals(call.method) || !"/api/v1/uploadFeedback".equals(call.path)) {
            return null;
        }
        String appIdentifier = call.param("appIdentifier");
        String info = call.param("feedbackInfo");
        byte[][] image = new byte[1][];
        String[] file = call.filePart(image);
        if (appIdentifier == null || appIdentifier.isEmpty()) {
            return error("appIdentifier is required");
        }
        if (info == null || info.trim().isEmpty()) {
            return error("feedbackInfo is required");
        }
        if (file == null || image[0].length == 0) {
            return error("a screenshot is required");
        }
        JsonObject feedback = new JsonObject();
        feedback.addProperty("appIdentifier", appIdentifier);
        feedback.addProperty("feedbackInfo", info);
        feedback.addProperty("feedbackPhone", call.param("feedbackPhone"));
        feedback.addProperty("image", file[0]);
        synchronized (state) {
            state.vdFeedbacks.add(feedback);
        }
        JsonObject body = new JsonObject();
        body.addProperty("status", 0);
        body.addProperty("message", "反馈已收到");
        return StandInServer.Answer.json(body);
    }

    private static StandInServer.Answer error(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", 1);
        body.addProperty("message", message);
        return new StandInServer.Answer(400, body.toString());
    }
}
