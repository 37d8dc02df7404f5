/*
 * Command-line entry. With login or logout it runs one T_ThreadProcess2 call on the main thread
 * and prints its result. With two numbers it sets the shared rounds and threads fields, starts
 * that many workers, waits for all of them and prints the shared err_num.
 */
package com.talvevo.client.sp;

/**
 * Starts the load tester: T_ThreadProcess2 threads against the IdP.
 */
public class LoadTester {

	public static void main(String[] args) throws InterruptedException {
		if (args.length == 1 && "login".equals(args[0])) {
			System.out.println("result: " + new T_ThreadProcess2().logInProcess());
		} else if (args.length == 1 && "logout".equals(args[0])) {
			System.out.println("result: " + new T_ThreadProcess2().logOutProcess());
		} else if (args.length == 2) {
			// The fields are set before any worker is created, so every worker sees them; a
			// non-numeric argument throws NumberFormatException.
			T_ThreadProcess2.rounds = Integer.parseInt(args[0]);
			T_ThreadProcess2.threads = Integer.parseInt(args[1]);
			T_ThreadProcess2[] workers = new T_ThreadProcess2[T_ThreadProcess2.threads];
			for (int i = 0; i < workers.length; i++) {
				workers[i] = new T_ThreadProcess2();
				workers[i].start();
			}
			// Joining every worker before err_num is read makes the printed count include all of
			// their updates.
			for (T_ThreadProcess2 worker : workers) {
				worker.join();
			}
			System.out.println("err num: " + T_ThreadProcess2.err_num);
		} else {
			System.out.println("usage: LoadTester <rounds> <threads> | login | logout");
		}
	}
}
