package Xml.Index;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Syncronization.Settings.Settings;

import java.math.BigInteger;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testsupport.StandIns;

class EmailsIndexTest {

    @TempDir
    Path dir;

    private EmailsIndex open() throws Exception {
        Settings settings = new Settings();
        settings.setIndexConverted(1);
        return new EmailsIndex(dir.resolve("Messages").toString(), null, settings, null);
    }

    @Test
    void rowsComeInTheAskedOrderWithTheUnreadMarkAsStored() throws Exception {
        StandIns.prepare(dir);
        EmailsIndex index = open();
        try {
            index.insert("A1", new Date(), "<a1@acme.example>", null, "g1", "t1", new String[0], null, false, null);
            index.insert("B2", new Date(), "<b2@acme.example>", null, "g2", "t2", new String[0], null, false, null);
            // Only B2 gets the unread mark and history id 10; A1 keeps what insert gave it.
            index.updateUnreadAndHistory("B2", true, BigInteger.TEN);

            List<IndexMessage> rows = new ArrayList<IndexMessage>();
            // Ascending by UNID puts A1 before B2.
            for (Map.Entry<String, IndexMessage> row : index.iterate(EmailsIndex.SortType.ByUnid, true)) {
                rows.add(row.getValue());
            }
            assertEquals("A1", rows.get(0).getUnid());
            assertTrue(rows.get(1).isLotusUnread());
            assertEquals(BigInteger.TEN, rows.get(1).getHistoryId());
        } finally {
            index.close();
        }
    }

    @Test
    void aLookupLeavesTheIndexFreeForAnotherConnectionToWrite() throws Exception {
        StandIns.prepare(dir);
        EmailsIndex first = open();
        EmailsIndex second = open();
        try {
            first.insert("A1", new Date(), "<a1@acme.example>", null, "g1", "t1", new String[0], null, false, null);
            assertEquals("g1", first.getByUnid("A1").getGoogleId());

            // The second connection writes just after the first one's lookup, so that lookup must
            // hold nothing that blocks the write. The first then reads the new value.
            second.updateUnreadAndHistory("A1", true, BigInteger.ONE);
            assertTrue(first.getByUnid("A1").isLotusUnread());
        } finally {
            first.close();
            second.close();
        }
    }
}
