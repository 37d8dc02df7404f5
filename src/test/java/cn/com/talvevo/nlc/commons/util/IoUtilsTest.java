/*
 * Checks IoUtils reading whole streams and opening files by path or by File. It also covers deep
 * copying of an object graph and creating directories. It works in a JUnit temporary folder that
 * is removed after each test.
 */
package cn.com.talvevo.nlc.commons.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IoUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsStreamsAndOpensExistingFilesOnly() throws Exception {
        byte[] bytes = new byte[1500];
        // The non-zero last byte of the 1500 makes a lost or zero-filled tail show up.
        bytes[1499] = 7;
        assertArrayEquals(bytes, IoUtils.read(new ByteArrayInputStream(bytes)));

        File file = folder.newFile("a.txt");
        Files.write(file.toPath(), "hello".getBytes());
        InputStream in = IoUtils.openInputStream(file.getPath());
        assertEquals("hello", new String(IoUtils.read(in)));
        IoUtils.close(in);

        // Both a missing path and a directory are refused with IOException.
        for (File bad : new File[] {new File(folder.getRoot(), "missing"), folder.getRoot()}) {
            try {
                IoUtils.openInputStream(bad);
                fail();
            } catch (IOException expected) {
            }
        }
        try {
            // The cast selects the File overload, and there null is an argument error, not an IO
            // error.
            IoUtils.openInputStream((File) null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void copyIsDeep() throws Exception {
        HashMap<String, List<String>> source = new HashMap<>();
        source.put("k", new ArrayList<>(List.of("v")));
        // copy returns a plain Object, hence the unchecked cast.
        HashMap<String, List<String>> copy = (HashMap<String, List<String>>) IoUtils.copy(source);
        assertEquals(source, copy);
        // Equal content but a distinct inner list shows that the copy is deep.
        assertNotSame(source.get("k"), copy.get("k"));
    }

    @Test
    public void createDirMakesParentsAndRefusesBlankNames() throws Exception {
        File dir = new File(folder.getRoot(), "a/b/c");
        IoUtils.createDIR(dir.getPath());
        assertTrue(dir.isDirectory());
        // A second call on an existing directory must not throw.
        IoUtils.createDIR(dir.getPath());
        // null, empty and whitespace-only names are all refused with IllegalArgumentException.
        for (String blank : new String[] {null, "", " \t"}) {
            try {
                IoUtils.createDIR(blank);
                fail();
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
