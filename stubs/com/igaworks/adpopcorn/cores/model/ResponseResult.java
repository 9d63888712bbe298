/*
 * Stand-in for the Adpopcorn SDK's server answer: the body of the answer ("" when there was none)
 * and whether the request timed out.
 */
package com.igaworks.adpopcorn.cores.model;

public class ResponseResult {
	private final boolean timeout;
	private final String result;

	public ResponseResult(boolean timeout, String result) {
		this.timeout = timeout;
		this.result = result == null ? "" : result;
	}

	public boolean isTimeout() {
		return timeout;
	}

	public String getResult() {
		return result;
	}
}
