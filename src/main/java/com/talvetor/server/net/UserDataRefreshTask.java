package com.talvetor.server.net;

import android.content.Context;

import java.io.ObjectOutputStream;

/**
 * Writes the client's session (UserData) to the private file "userData", from which
 * ServerClientImpl loads it at the next start.
 */
class UserDataRefreshTask implements Runnable {

	private final ServerClientImpl client;

	UserDataRefreshTask(ServerClientImpl client) {
		this.client = client;
	}

	@Override
	public void run() {
		// Locks on the client, so this write cannot overlap other code that synchronizes on the
		// same client, such as a session change.
		synchronized (client) {
			try {
				ObjectOutputStream out = new ObjectOutputStream(client.application.openFileOutput(
						"userData", Context.MODE_PRIVATE));
				try {
					out.writeObject(client.getUserData());
				} finally {
					out.close();
				}
			} catch (Exception e) {
				// A failed write is only printed; the task neither retries nor throws, and the
				// session may not reach the file.
				e.printStackTrace();
			}
		}
	}
}
