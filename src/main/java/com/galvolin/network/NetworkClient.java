/*
 * Lazily creates one HttpNetworkClient as the shared instance. sendRequest starts a new thread for
 * each request and runs the subclass's start, execute and end hooks on it.
 */
package com.galvolin.network;

/**
 * Runs each NetworkRequest on a thread of its own, off the UI thread.
 */
public abstract class NetworkClient {

	private static NetworkClient instance;

	protected NetworkClient() {
	}

	/**
	 * The class lock means two first calls made at the same time still share one instance.
	 */
	public static synchronized NetworkClient getInstance() {
		if (instance == null)
			instance = new HttpNetworkClient();
		return instance;
	}

	public void sendRequest(final NetworkRequest req) {
		new Thread("NetworkClient") {
			@Override
			public void run() {
				// The three hooks run in order on this thread, so the end hook follows the return
				// of executeRequest.
				onRequestStart(req);
				executeRequest(req);
				onRequestEnd(req);
			}
		}.start();
	}

	protected abstract void onRequestStart(NetworkRequest req);

	protected abstract void executeRequest(NetworkRequest req);

	protected abstract void onRequestEnd(NetworkRequest req);
}
