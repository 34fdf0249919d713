/*
 * Acts as a trampoline screen. It maps the route code of the incoming URI to an AuthScope, reports
 * the page load, starts an ahead request for that page, and launches the scope's URL. It then
 * finishes itself. For the order-detail target, the incoming query parameters are carried over
 * onto the launched URL.
 */
package com.sankuai.mhotel.egg.global;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.service.net.ahead.AheadRequestManager;
import com.sankuai.mhotel.egg.service.net.ahead.MrnAheadRequest;

import java.util.Set;

public class Native2MRNActivity extends BaseToolbarActivity {
    // Set for the order detail target, whose incoming query parameters are forwarded
    private boolean orderDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // resolveTarget must run first because it sets orderDetail, which navigate reads.
        navigate(resolveTarget());
        // Finishes even when no target matched, so an unknown route just closes this screen.
        finish();
    }

    private void navigate(AuthScope scope) {
        // A null scope means the route code had no case; nothing is launched.
        if (scope == null) {
            return;
        }
        String mrnPageId = scope.getMrnPageId();
        AheadRequestManager.reportPageLoad(mrnPageId);
        // The ahead request is started before the target is launched, so it can run while the page
        // opens.
        MrnAheadRequest.sleepBetweenRequests().startAheadRequest(getApplicationContext(), mrnPageId, scope.getUrl(), 2);
        Intent intent = new UriRoutes.ImhotelUriBuilder(Uri.parse(scope.getUrl())).toIntent();
        if (orderDetail) {
            StringBuilder urlWithParam = new StringBuilder(scope.getUrl());
            Uri currentUri = new UriRoutes.UriReader(getIntent()).getUri();
            if (currentUri != null) {
                Set<String> paramKeys = currentUri.getQueryParameterNames();
                for (String key : paramKeys) {
                    // Each incoming key=value pair is appended after an '&'. For example, incoming
                    // id=5 adds "&id=5" to the scope URL.
                    urlWithParam.append("&").append(key).append("=").append(currentUri.getQueryParameter(key));
                }
                // If the incoming intent has no URI, the intent built from the plain scope URL is
                // kept.
                intent = new UriRoutes.ImhotelUriBuilder(Uri.parse(urlWithParam.toString())).toIntent();
            }
        }
        startActivity(intent);
    }

    public AuthScope resolveTarget() {
        // Reset on each call so an earlier order-detail result cannot carry over.
        orderDetail = false;
        switch (new UriRoutes.UriReader(getIntent()).matchCode()) {
            case 40:
                return AuthScope.DEAL;
            case 110:
                return AuthScope.VERIFY;
            case 120:
                return AuthScope.FINANCE;
            case 130:
                return AuthScope.PROMOTION;
            case 140:
                return AuthScope.COMMENT;
            case 150:
                return AuthScope.LIULIU;
            case 160:
                return AuthScope.BILL;
            case 170:
                return AuthScope.FEEDBACK;
            case 180:
                return AuthScope.PROBLEM;
            case 190:
                return AuthScope.ROOM;
            case 200:
                return AuthScope.ORDER;
            case 210:
                orderDetail = true;
                return AuthScope.ORDER_DETAIL;
            default:
                return null;
        }
    }
}
