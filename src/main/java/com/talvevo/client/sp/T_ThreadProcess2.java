/*
 * Load-test driver that runs repeated assertion-then-logout calls from several threads and counts
 * the failures. The static fields are shared by every instance: rounds must be set before the
 * threads start, thread_num hands each thread a sequence number, and err_num totals failures
 * across all threads. run changes both counters only while holding the class lock.
 */
package com.talvevo.client.sp;

import com.talvevo.ErrorCode;
import com.talvevo.client.sp.bean.AccessResult;

import java.util.Date;

class T_ThreadProcess2 extends Thread implements ErrorCode {

	public static int rounds = 0;
	public static int threads = 0;
	public static int thread_num = 0;
	public int thread = 0;
	
	public static int err_num = 0;
	
	private static volatile int processOver = 0;

	public static int isProcessOver() {
		return processOver;
	}

	/**
	 * Sends an assertion request and then a logout for the same fixed ticket, each through a new
	 * AssertClient. It returns the first non-success code, so a failed assertion skips the logout;
	 * it returns 200 when both calls pass.
	 */
	public int logInOutProcess() {
		// The ticket is a run of key:value fields, each ending in '*'.
		String ticketContent = "ticketId:a5b4bab89b335e83f37e5636e262fdcc110000*"
				+ "version:v1.0*"
				+ "userAccount:test11*"
				+ "sessionid:QkOP4txwC4mhQ-BirlWqUL5*"
				+ "loginPlace:110000*"
				+ "createTime:1323316357285*"
				+ "validTime:1323388357285*";
		int rv = 0;
		rv = new AssertClient().requestAssertion(ticketContent).getResult();
		if (rv != ERROR_SUCCESS) {
			return rv;
		}

		rv = new AssertClient().requestLogout(ticketContent).getResult();
		if (rv != ERROR_SUCCESS) {
			return rv;
		}

		return rv;
	}

	public int logInProcess() {
		String ticketContent = "ticketId:6f885874fd6032cba9769b11b1150e1e110000*version:v1.0*userAccount:sampleuser*sessionid:VdBA85FDQ0-iVMG0Z2RFsC6*loginPlace:110000*createTime:1323331252778*validTime:1323403252778*";

		int rv = 0;
		// The access list is printed before the result is checked, so it shows even when the call
		// failed, possibly as null.
		AccessResult ac = new AssertClient().requestAssertion(ticketContent);
		rv = ac.getResult();

		String list = ac.getAccessList();
		System.out.println("list = " + list);
		if (rv != ERROR_SUCCESS) {
			return rv;
		}
		return rv;
	}

	public int logOutProcess() {
		String ticketContent = "ticketId:bbc34309b2b4dbd8430108715d9dc6a9110000*version:v1.0*userAccount:gugugu*sessionid:RSPeAz-BJ8gkamW9Uy-RQj2*loginPlace:110000*createTime:1322732956890*validTime:1333804956890*";

		int rv = 0;
		AccessResult ac = new AssertClient().requestLogout(ticketContent);

		rv = ac.getResult();
		
		String list = ac.getAccessList();
		System.out.println("list = " + list);
		if (rv != ERROR_SUCCESS) {
			return rv;
		}
		return rv;
	}

	public void run() {
		int rv = 0;
		synchronized (T_ThreadProcess2.class) {
			// Pre-increment under the lock gives the threads the numbers 1, 2, 3 and so on, with
			// no two threads sharing one.
			thread = ++thread_num;
		}

		Date start = new Date();
		System.out.println(start);

		// With rounds left at 0 the loop never runs and the thread only prints its timings.
		for (int i = 0; i < rounds; i++) {
			rv = logInOutProcess();
			System.out.println("thread: " + thread + " ," + "round: " + i
					+ " ," + "result: " + rv);
			if (rv != ERROR_SUCCESS) {
				synchronized (T_ThreadProcess2.class) {
					err_num++;
				}
			}
		}

		// err_num is the shared total, so this line shows the failures of all threads so far, not
		// only this thread's.
		System.out.println("thread " + thread + " complete, err num: "
				+ err_num);
		Date end = new Date();
		System.out.println(end);
		// Elapsed wall-clock milliseconds for this thread's rounds.
		System.out.println("thread " + thread + ", cost time:"
				+ (end.getTime() - start.getTime()));

	}
}
