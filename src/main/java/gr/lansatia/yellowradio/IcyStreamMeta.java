/*
 * Opens a plain socket to the stream's host and sends a minimal HTTP/1.0 request that asks for
 * inline metadata. It then checks the status line, finds icy-metaint among the headers, skips that
 * many audio bytes and parses the first metadata block for StreamTitle. The only state is
 * streamTitle. refreshMeta overwrites it only after a full read; when it throws, the previous
 * title stays. Callers read the title afterwards with getStreamTitle.
 */
package gr.lansatia.yellowradio;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the ICY (Shoutcast) metadata of a stream: the title of what it plays now.
 */
public class IcyStreamMeta {

	/**
	 * Non-greedy, so the title ends at the first quote followed by a semicolon; a quote not
	 * followed by a semicolon, as in an artist name with an apostrophe, stays in the title.
	 */
	private static final Pattern streamTitlePattern = Pattern.compile("StreamTitle='(.*?)';");

	private final URL streamUrl;
	private String streamTitle = "";

	public IcyStreamMeta(URL streamUrl)
	{
		this.streamUrl = streamUrl;
	}

	/**
	 * The title read by the last refreshMeta, or "" when its metadata had none.
	 */
	public String getStreamTitle()
	{
		return streamTitle;
	}

	/**
	 * Asks the stream for metadata, skips the icy-metaint audio bytes that come before the first
	 * metadata block, and keeps that block's StreamTitle.
	 */
	@SuppressWarnings("deprecation")
	public void refreshMeta() throws IOException
	{
		// A URL with no path gives "" from getFile, which is no request target, so "/" is sent; a
		// query string stays attached to the path.
		String path = streamUrl.getFile().equals("") ? "/" : streamUrl.getFile();
		// getPort is -1 when the URL names no port; for http the default port is 80.
		int port = streamUrl.getPort() == -1 ? streamUrl.getDefaultPort() : streamUrl.getPort();

		try (Socket socket = new Socket(streamUrl.getHost(), port)) {
			// Each blocking read waits at most ten seconds, so a stalled server ends in a
			// SocketTimeoutException, an IOException, instead of hanging.
			socket.setSoTimeout(10000);
			socket.getOutputStream().write(("GET " + path + " HTTP/1.0\r\nHost: " + streamUrl.getHost()
					+ "\r\nIcy-MetaData: 1\r\n\r\n").getBytes("US-ASCII"));
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));

			// The status line is "ICY 200 OK" from Shoutcast servers, "HTTP/1.x 200 OK" from others.
			String line = in.readLine();
			if (line == null || !line.matches("(ICY|HTTP/1\\.\\d) 200.*")) {
				throw new IOException("The stream answered " + line);
			}

			// Headers up to the blank line
			int metaInt = -1;
			while ((line = in.readLine()) != null && !line.equals("")) {
				if (line.regionMatches(true, 0, "icy-metaint:", 0, 12)) {
					// Header names are matched case-insensitively, so "Icy-MetaInt: 5" gives 5
					// too; a value that is not a number throws NumberFormatException from here.
					metaInt = Integer.parseInt(line.substring(12).trim());
				}
			}
			if (metaInt < 0) {
				throw new IOException("The stream sends no icy-metaint");
			}

			// The audio, then a length byte counting 16-byte units, then the metadata
			in.readFully(new byte[metaInt]);
			// The length byte is unsigned and counts 16-byte units: 3 gives a 48-byte block, and 0
			// gives an empty block and so an empty title.
			byte[] metadata = new byte[in.readUnsignedByte() * 16];
			in.readFully(metadata);

			// The block is decoded as UTF-8, so non-Latin titles survive; zero padding at the end
			// of the block does not affect the match.
			Matcher matcher = streamTitlePattern.matcher(new String(metadata, "UTF-8"));
			streamTitle = matcher.find() ? matcher.group(1) : "";
		}
	}
}
