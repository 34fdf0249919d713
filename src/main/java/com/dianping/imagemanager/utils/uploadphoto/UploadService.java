/*
 * Turns an UploadConfig into a PhotoUploader task and runs its upload with the config's retry
 * count. buildTask picks a token-signed task when tokenRequired is set, and otherwise a task
 * authenticated by client-id and token headers. It then applies the timeouts and image size to
 * either kind. Token tasks share the static tokenCache, so a signature obtained by one task can be
 * reused by a later task with the same storageKey. defaultTokenProvider offers a blocking
 * signature fetch over MApi for callers that assign it as a config's tokenProvider.
 */
package com.dianping.imagemanager.utils.uploadphoto;

import android.os.SystemClock;

import com.dianping.archive.DPObject;
import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.imagemanager.base.IMUploadEnvironment;
import com.dianping.imagemanager.utils.ImageLogger;
import com.dianping.util.Log;

import java.util.HashMap;

public class UploadService extends ImageUploadUtils {

    /**
     * Shared by every TokenUploadTask and keyed by its storageKey. A cached token is replaced only
     * by a task's own valid token that isNewerThan it, or by a valid token freshly fetched from a
     * provider.
     */
    public static HashMap<String, UploadToken> tokenCache = new HashMap<>();
    /**
     * Fetches a signature synchronously through the MApi service, blocking the caller. Returns
     * null when the response carries an error.
     */
    public static TokenProvider defaultTokenProvider = new TokenProvider() {
        @Override
        public UploadToken getToken() {
            // Without an MApi service no request is made, and the null result makes
            // ensureSignature log the missing token and return false.
            if (IMUploadEnvironment.getInstance().getMApiService() == null) {
                ImageLogger.error(UploadService.class, "uploadPhotoError", "IMUploadEnvironment.getInstance().mapiService is null, call IMUploadEnvironment.setMApiService(MApiService mApiService) before upload.");
                return null;
            }
            MapiRequest item = MapiRequest.mapiGet("http://api.example/photo/getphotosignature.bin", CachePolicy.DISABLED);
            MapiResponse response = IMUploadEnvironment.getInstance().getMApiService().execSync(item);
            UploadToken token = null;

            if (response.error() != null) {
                Log.e("MTUploadPhotoService", " can't get sign " + response.message());
            } else {
                // The server's Time value is stored as the token's expiredTime and later sent
                // unchanged as the time header.
                long expiredTime = ((DPObject) response.result()).getLong("Time");
                String signature = ((DPObject) response.result()).getString("Signature");
                Log.d("MTUploadPhotoService", "get a sign and expiredTime:" + expiredTime);
                // token lifetime of ten minutes
                token = new UploadToken(signature, expiredTime, 600000L);
            }

            return token;
        }
    };

    public static class InstanceHolder {
        public static UploadService instance = new UploadService();
    }

    private UploadService() {
    }

    public static UploadService getInstance() {
        return InstanceHolder.instance;
    }

    public UploadResult createTask(String type, UploadConfig config) {
        return buildTask(type, config).upload(config.maxRetry);
    }

    /**
     * A token set through setToken wins over any provider. setToken(null) still sets
     * tokenRequired, so the provider branch runs with whatever tokenProvider was assigned;
     * defaultTokenProvider is not applied automatically.
     */
    public static PhotoUploader buildTask(String type, UploadConfig config) {
        PhotoUploader task;
        if (config.tokenRequired) {
            // 使用上传令牌签名；未指定令牌时由 tokenProvider 获取
            if (config.token != null) {
                task = new TokenUploadTask(type, config.filePath, config.callback, config.bizType, config.token);
            } else {
                task = new TokenUploadTask(type, config.filePath, config.callback, config.bizType, config.tokenProvider);
            }

        } else {
            task = new CredentialUploadTask(type, config.filePath, config.callback, config.bizType, config.clientId, config.accessToken, config.mimeType);
        }

        // Applied to both task kinds after construction; without setSize, width and height stay 0
        // and format stays null.
        task.setTimeout(config.connectTimeout, config.readTimeout);
        task.setSize(config.width, config.height, config.format);
        return task;
    }

    public static class TokenUploadTask extends PhotoUploader {

        private UploadToken token;
        private TokenProvider tokenProvider;

        public TokenUploadTask(String type, String file, UploadListener callback, String category, TokenProvider tokenProvider) {
            super(type, file, callback, category, null);
            this.tokenProvider = tokenProvider;
        }

        public TokenUploadTask(String type, String file, UploadListener callback, String category, UploadToken uploadToken) {
            super(type, file, callback, category, null);
            this.token = uploadToken;
        }

        @Override
        public boolean ensureSignature() {
            UploadToken cacheToken = tokenCache.get(storageKey);
            if (token != null && token.isValid()) {
                // The own token enters the cache only when it is newer than the cached one, so an
                // older explicit token never evicts a fresher shared one.
                if (token.isNewerThan(cacheToken)) {
                    tokenCache.put(storageKey, token);
                }
                // Clearing first means a repeated call replaces the two signature headers instead
                // of adding duplicates.
                requestHeaders.clear();
                requestHeaders.add(new com.dianping.apache.http.message.BasicNameValuePair("Authorization", token.signature));
                requestHeaders.add(new com.dianping.apache.http.message.BasicNameValuePair("time", token.expiredTime + ""));
                return true;
            } else if (cacheToken != null && cacheToken.isValid()) {
                token = cacheToken;
                requestHeaders.clear();
                requestHeaders.add(new com.dianping.apache.http.message.BasicNameValuePair("Authorization", token.signature));
                requestHeaders.add(new com.dianping.apache.http.message.BasicNameValuePair("time", token.expiredTime + ""));
                return true;
            } else if (tokenProvider != null) {
                // The fetched token overwrites the field even when it is null or invalid, so a
                // later call checks the cache and the provider again.
                token = tokenProvider.getToken();
                if (token != null) {
                    if (token.isValid()) {
                        tokenCache.put(storageKey, token);
                        requestHeaders.clear();
                        requestHeaders.add(new com.dianping.apache.http.message.BasicNameValuePair("Authorization", token.signature));
                        requestHeaders.add(new com.dianping.apache.http.message.BasicNameValuePair("time", token.expiredTime + ""));
                        return true;
                    } else {
                        long acquiredTime = token.acquiredTime;
                        long lifeTime = token.lifeTime;
                        long currentTime = SystemClock.elapsedRealtime();
                        long expiredTime = token.expiredTime;
                        ImageLogger.error(UploadService.class, "UploadToken invalid, token acquiredTime:" + acquiredTime + " lifeTime:" + lifeTime + " currentTime:" + currentTime + " expiredTime:" + expiredTime);
                    }
                } else {
                    ImageLogger.error(UploadService.class, "UploadToken invalid, uploadToken == null");
                }
            }
            return false;
        }

        @Override
        public boolean useLegacyStorage() {
            return true;
        }
    }


    /*
       通过 client-id 和 token 请求头鉴权的上传任务。
     */
    public static class CredentialUploadTask extends PhotoUploader {

        private String clientId;
        private String accessToken;

        /**
         * The token and client-id headers are added once here even when either value is null or
         * empty; ensureSignature only reports whether both are present.
         */
        public CredentialUploadTask(String type, String file, UploadListener callback, String category, String clientId, String token, String mine) {
            super(type, file, callback, category, mine);
            this.clientId = clientId;
            this.accessToken = token;
            requestHeaders.add(new com.dianping.apache.http.message.BasicNameValuePair("token", token));
            requestHeaders.add(new com.dianping.apache.http.message.BasicNameValuePair("client-id", clientId));
        }

        @Override
        public boolean ensureSignature() {
            // Unlike the token task, this never fetches a token or rewrites headers. It returns
            // false for a missing or empty clientId or accessToken.
            return clientId != null && clientId.length() > 0 && accessToken != null && accessToken.length() > 0;
        }

        @Override
        public boolean useLegacyStorage() {
            return false;
        }
    }


}
