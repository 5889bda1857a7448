/*
 * Supplies FileHandler to the Dagger object graph. Each call to get builds a new instance with the
 * no-argument constructor and injects nothing further.
 */
package com.ixnelio.common.io;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class FileHandler$$InjectAdapter extends Binding<FileHandler> implements Provider<FileHandler> {

	public FileHandler$$InjectAdapter() {
		super("com.ixnelio.common.io.FileHandler", "members/com.ixnelio.common.io.FileHandler", false,
				FileHandler.class);
	}

	/**
	 * Returns the fully injected instance.
	 */
	@Override
	public FileHandler get() {
		FileHandler result = new FileHandler();
		return result;
	}

}
