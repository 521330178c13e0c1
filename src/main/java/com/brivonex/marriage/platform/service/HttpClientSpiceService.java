package com.brivonex.marriage.platform.service;

import com.octo.android.robospice.SpiceService;

/**
 * The service every SpiceManager of the app is made for. Its requests (JsonRequest) do their own
 * HTTP calls with HttpURLConnection, so it adds nothing to SpiceService.
 */
public class HttpClientSpiceService extends SpiceService {
}
