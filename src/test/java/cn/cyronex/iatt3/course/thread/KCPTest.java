/*
 * Two KCP endpoints built with the same argument exchange datagrams through in-memory lists, and
 * the sender's second datagram is dropped. A message longer than three segments must still reach
 * the receiver whole. Each loop step advances a virtual clock by 10 ms, updates both sides,
 * delivers the queued datagrams in each direction and checks whether the receiver holds a complete
 * message.
 */
package cn.cyronex.iatt3.course.thread;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;

public class KCPTest {

    @Test
    public void messageLongerThanMssArrivesWholeThroughALostDatagram() {
        final List<byte[]> toB = new ArrayList<>();
        final List<byte[]> toA = new ArrayList<>();
        final int[] sent = {0};
        KCP a = new KCP(10) {
            @Override
            protected void output(byte[] buffer, int size) {
                // the second datagram a sends is lost
                if (++sent[0] != 2) {
                    toB.add(Arrays.copyOf(buffer, size));
                }
            }
        };
        KCP b = new KCP(10) {
            @Override
            protected void output(byte[] buffer, int size) {
                toA.add(Arrays.copyOf(buffer, size));
            }
        };
        a.SetMtu(1376);
        b.SetMtu(1376);
        byte[] message = new byte[a.mss * 3 + 100];
        new Random(1).nextBytes(message);
        assertEquals(0, a.Send(message));

        byte[] received = null;
        // The loop gives up after 1000 steps (10000 ms of virtual time), which leaves received
        // null so the final assertion fails.
        for (long t = 0; t < 10000 && received == null; t += 10) {
            a.Update(t);
            b.Update(t);
            for (byte[] d : toB) b.Input(d);
            toB.clear();
            for (byte[] d : toA) a.Input(d);
            toA.clear();
            int size = b.PeekSize();
            if (size > 0) {
                received = new byte[size];
                b.Recv(received);
            }
        }
        assertArrayEquals(message, received);
    }
}
