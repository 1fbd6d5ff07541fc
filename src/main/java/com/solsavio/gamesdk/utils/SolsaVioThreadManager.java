package com.solsavio.gamesdk.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The background pool every network call runs on (shared by both stacks). */
public class SolsaVioThreadManager {
	public static final Executor THREAD_POOL_EXECUTOR = Executors.newCachedThreadPool();
}
