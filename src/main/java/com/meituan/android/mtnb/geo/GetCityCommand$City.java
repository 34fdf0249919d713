package com.meituan.android.mtnb.geo;

/**
 * Holds the current and located city ids and names. Fields no listener sets stay 0 or null.
 */
public class GetCityCommand$City {
    int cityId;
    int locCityId;
    String cityName;
    String locCityName;
    final GetCityCommand command;

    GetCityCommand$City(GetCityCommand command) {
        this.command = command;
    }
}
