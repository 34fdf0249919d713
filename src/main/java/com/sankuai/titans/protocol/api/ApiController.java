/*
 * Base for API handlers that keep an ApiContext and may override empty lifecycle hooks for resume,
 * pause, stop and destroy.
 */
package com.sankuai.titans.protocol.api;

/**
 * ApiController
 */
public abstract class ApiController {
    
    protected ApiContext apiContext;
    
    public ApiController(ApiContext apiContext) {
        this.apiContext = apiContext;
    }
    
    public void onResume() {
    
    }
    
    public void onPause() {
    
    }
    
    public void onStop() {
    
    }
    
    public void onDestroy() {
    
    }
    
}
