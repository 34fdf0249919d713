package com.meituan.android.mtnb.geo;

/**
 * Envelope returned by GetCityCommand: a status, a message text and the City data.
 */
public class GetCityCommand$CityResponse {
    int status;
    String message;
    GetCityCommand$City data;
    final GetCityCommand command;

    GetCityCommand$CityResponse(GetCityCommand command) {
        this.command = command;
    }
}
