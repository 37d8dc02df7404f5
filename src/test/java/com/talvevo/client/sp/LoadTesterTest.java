package com.talvevo.client.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.ClassRule;
import org.junit.Test;

import idp.IdpStandInRule;

public class LoadTesterTest {

    @ClassRule
    public static IdpStandInRule idp = new IdpStandInRule();

    /**
     * Swaps System.out for a buffer while main runs and restores it in finally, so a thrown
     * exception cannot leave later output captured.
     */
    private static String run(String... args) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            LoadTester.main(args);
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    @Test
    public void roundsTimesThreadsOfAssertionAndLogoutEndWithNoError() throws Exception {
        String printed = run("3", "2");
        // The -1 limit keeps a trailing empty piece, so the number of pieces minus one counts
        // every "result: 200". Arguments 3 and 2 must give 6.
        assertEquals(6, printed.split("result: 200", -1).length - 1);
        assertTrue(printed, printed.endsWith("err num: 0" + System.lineSeparator()));
        assertEquals(0, T_ThreadProcess2.err_num);
    }

    @Test
    public void loginAndLogoutPrintTheAccessList() throws Exception {
        String login = run("login");
        assertTrue(login, login.contains("list = ebook,journal,database") && login.contains("result: 200"));
        String logout = run("logout");
        assertTrue(logout, logout.contains("list = ebook,admin") && logout.contains("result: 200"));
        assertTrue(run().startsWith("usage:"));
    }
}
