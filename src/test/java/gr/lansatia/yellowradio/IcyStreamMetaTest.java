/*
 * Runs IcyStreamMeta against a one-shot loopback server that replays fixed bytes. The tests cover
 * title parsing, a block without a title, a missing icy-metaint and a non-200 status. The helpers
 * build an answer from headers, zero audio bytes and a metadata block from Stubs, serve it to one
 * connection, and read the title back. RadioTest reuses the first two for the station's stream.
 */
package gr.lansatia.yellowradio;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

import org.junit.Test;

import stubs.Stubs;

public class IcyStreamMetaTest {

    /** A stream server's answer: headers, metaInt audio bytes, then the metadata block. */
    static byte[] icyAnswer(String headers, int metaInt, String metadata) {
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        answer.writeBytes(headers.getBytes(UTF_8));
        // The zero audio bytes match the header's metaInt, so the reader lands exactly on the
        // length byte.
        answer.writeBytes(new byte[metaInt]);
        answer.writeBytes(Stubs.metadataBlock(metadata));
        return answer.toByteArray();
    }

    /** Answers one connection on the port with the bytes given, and closes. */
    static ServerSocket serveOnce(int port, byte[] answer) throws IOException {
        // Bound to loopback with a backlog of 1; port 0 lets the system pick a free port, read
        // back with getLocalPort.
        ServerSocket server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            // Closing the server in the resource list means each server answers exactly one
            // connection.
            try (ServerSocket s = server; Socket client = s.accept()) {
                // The request is read and dropped; its content is never checked.
                client.getInputStream().read(new byte[4096]);
                client.getOutputStream().write(answer);
            } catch (IOException e) {
                // the test closed the server
            }
        }).start();
        return server;
    }

    static String titleFrom(byte[] answer) throws IOException {
        try (ServerSocket server = serveOnce(0, answer)) {
            // The URL has no path, so refreshMeta requests "/".
            IcyStreamMeta icy = new IcyStreamMeta(new URL("http://127.0.0.1:" + server.getLocalPort()));
            icy.refreshMeta();
            return icy.getStreamTitle();
        }
    }

    @Test
    public void readsTheTitleAmongOtherFieldsAfterTheAudio() throws IOException {
        // A field before StreamTitle and an apostrophe inside the title must both leave the match
        // intact.
        assertEquals("Guns N' Roses - Patience", titleFrom(icyAnswer(
                "ICY 200 OK\r\nicy-name: Sample FM\r\nicy-metaint: 100\r\n\r\n", 100,
                "StreamUrl='http://x';StreamTitle='Guns N' Roses - Patience';")));
        // An HTTP/1.1 status line and a mixed-case header name are accepted, and Greek text
        // survives the UTF-8 decoding.
        assertEquals("Ένα τραγούδι", titleFrom(icyAnswer(
                "HTTP/1.1 200 OK\r\nIcy-MetaInt: 5\r\n\r\n", 5, "StreamTitle='Ένα τραγούδι';")));
    }

    @Test
    public void aBlockWithNoTitleGivesEmpty() throws IOException {
        assertEquals("", titleFrom(icyAnswer("ICY 200 OK\r\nicy-metaint: 16\r\n\r\n", 16, "StreamUrl='';")));
    }

    @Test
    public void aStreamWithoutMetaintOrNotFoundFails() {
        // Without icy-metaint the read fails before any audio is read; with a 404 it fails already
        // at the status line.
        assertThrows(IOException.class, () -> titleFrom(icyAnswer("ICY 200 OK\r\nicy-name: x\r\n\r\n", 0, "StreamTitle='a';")));
        assertThrows(IOException.class, () -> titleFrom(icyAnswer("HTTP/1.1 404 Not Found\r\nicy-metaint: 1\r\n\r\n", 1, "StreamTitle='a';")));
    }
}
