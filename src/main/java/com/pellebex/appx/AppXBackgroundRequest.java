package com.pellebex.appx;

/**
 * A request sent as a POST in the background (device info, registration, push registration). The
 * response is not used.
 */
class AppXBackgroundRequest extends AppXURLRequest {

	/**
	 * The activity the request was started from. It is only stored here.
	 */
	protected AppXBaseActivity parentActivity;

	protected AppXBackgroundRequest(String url, int cacheDuration, AppXBaseActivity parentActivity) {
		super(url, cacheDuration);
		this.parentActivity = parentActivity;
	}

	protected AppXBackgroundRequest(String url, String postParams, int cacheDuration, AppXBaseActivity parentActivity) {
		super(url, postParams, cacheDuration);
		this.parentActivity = parentActivity;
	}

	@Override
	public boolean processData(byte[] data, boolean cached) {
		// The response bytes are ignored, whether they came from the cache or were fresh.
		return false;
	}

	@Override
	public void postExecute() {
	}

	@Override
	public void onFailure() {
	}
}
