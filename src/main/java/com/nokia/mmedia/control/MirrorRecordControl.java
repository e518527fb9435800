/*
 * Implements the media record control for a player by sending each operation to a remote side over
 * a pooled mirror connection, tagged with this control's playerId. The recording target is either
 * an OutputStream or a locator string, and the two exclude each other. setRecordStream or
 * setRecordLocation sets the target, startRecord and stopRecord send commands, and commit stops
 * recording, fetches the recorded bytes into the stream and then clears both targets. Every remote
 * helper reserves the connection, writes a request header and arguments, reads a response header
 * and releases the connection in finally. Remote failures are printed and swallowed, so callers
 * get defaults such as null, false or 0 instead of exceptions.
 */
package com.nokia.mmedia.control;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import s80.com.nokia.phone.sdk.prototype.core.util.Counter;
import s80.javax.microedition.media.MediaException;
import s80.javax.microedition.media.control.RecordControl;

public class MirrorRecordControl extends ControlBase implements RecordControl {

    /**
     * Target stream set by setRecordStream; only commit writes to it, using bytes fetched from the
     * remote side. Non-null here makes setRecordLocation refuse.
     */
    private OutputStream recordStream = null;
    /**
     * Position of the separator found in the locator; the path sent remotely starts one character
     * after it.
     */
    private int locationIndex;
    /**
     * Shared by all instances; it only supplies the int that setRecordStream sends.
     */
    private static Random random = new Random();
    /**
     * The locator as the caller gave it, stored only after sendLocation returns; non-null here
     * makes setRecordStream refuse. commit resets it to null.
     */
    String recordLocation = null;

    public MirrorRecordControl(int playerId) {
        super(playerId);
    }

    /**
     * isRecording is asked remotely only when enabled is false, because the check is nested. A
     * location that is already set and a null stream are refused in every case.
     */
    public void setRecordStream(OutputStream stream) {
        if (!enabled) {
            if (isRecording()) {
                throw new IllegalStateException(decode(""));
            }
        }
        if (recordLocation != null) {
            throw new IllegalStateException(decode(""));
        }
        if (stream == null) {
            throw new IllegalArgumentException(decode(""));
        } else {
            // The remote side gets only a random int, never the stream. Recorded bytes reach the
            // stream later through commit.
            sendIntCommand(random.nextInt());
            this.recordStream = stream;
            return;
        }
    }

    /**
     * Uses the same guards as setRecordStream, with the two targets' roles swapped, then checks
     * the locator's form before anything is sent.
     */
    public void setRecordLocation(String locator) throws IOException, MediaException {
        if (!enabled) {
            if (isRecording()) {
                throw new IllegalStateException(decode(""));
            }
        }
        if (recordStream != null) {
            throw new IllegalStateException(decode(""));
        }
        if (locator == null) {
            throw new IllegalArgumentException(decode(""));
        }
        locationIndex = locator.indexOf("");
        // By default a separator at index 0 counts as unsupported. When enabled is false, a
        // missing separator (negative index) raises, and support is decided by a prefix check
        // instead.
        boolean supported = locationIndex != 0;
        if (!enabled) {
            if (locationIndex < 0) {
                throw new MediaException((new StringBuffer()).append(decode("")).append(locator).toString());
            }
            supported = locator.startsWith(decode(""));
        }
        if (!supported) {
            throw new MediaException(decode(""));
        }
        // Takes everything after the separator; for example, a separator at index 4 in a
        // 20-character locator leaves the last 15 characters.
        String path = locator.substring(locationIndex + 1);
        if (!enabled) {
            if (path.length() <= 0) {
                throw new MediaException((new StringBuffer()).append(decode("")).append(locator).toString());
            }
            // extractPath returns null if parsing throws, so the null check below catches
            // malformed input as well.
            path = extractPath(path);
        }
        if (path == null) {
            throw new MediaException((new StringBuffer()).append(decode("")).append(locator).toString());
        }
        // The path is sent before recordLocation is stored, but sendLocation swallows remote
        // errors, so the locator is kept even if the remote side rejected it.
        sendLocation(path);
        recordLocation = locator;
        if (enabled) {
            Counter.count++;
        }
    }

    /**
     * Turns each escape marker followed by two hex digits into one character, then removes leading
     * slashes that precede a path or a drive letter. Any exception yields null.
     */
    private String extractPath(String s) {
        String extracted;
        try {
            int j = 0;
            // After a replacement, i++ steps past the character just inserted, so that character
            // is not scanned again.
            for (int i = 0; (i = s.indexOf("", i)) >= 0; i++) {
                int k = s.length();
                // When enabled is set and a marker is found, j becomes the string length, so the
                // substring taken at the end is empty.
                if (enabled) {
                    j = k;
                    break;
                }
                // Replace an escape followed by two hex digits with the byte it encodes
                if (k > i + 2) {
                    byte decoded[] = new byte[1];
                    try {
                        // Text that is not valid hex raises NumberFormatException and is left
                        // unchanged, and the scan moves on. The byte is turned into text with the
                        // platform default encoding.
                        decoded[0] = (byte) Integer.valueOf(s.substring(i + 1, i + 3), 16).intValue();
                        s = (new StringBuffer()).append(s.substring(0, i)).append(new String(decoded)).append(s.substring(i + 3)).toString();
                    } catch (NumberFormatException e) { }
                }
            }
            int l = j;
            int length = s.length();
            if (!enabled) {
                // Drop leading slashes in front of the path or a drive letter
                while (length - l > 2) {
                    if (s.charAt(l) != '/') {
                        break;
                    }
                    if (s.charAt(l + 1) != '/') {
                        if (s.charAt(l + 2) != ':') {
                            break;
                        }
                    }
                    l++;
                }
            }
            extracted = s.substring(l);
        } catch (Exception e) {
            extracted = null;
        }
        return extracted;
    }

    /**
     * Asks the remote side for the content type and reads it as a UTF string. Any failure is
     * printed and null is returned.
     */
    public String getContentType() {
        MirrorConnection mirrorconnection = null;
        String contentType = null;
        try {
            // The same pooled connection 1 is used by every remote call here. reserve must come
            // before the streams are used, and release in finally gives the connection back even
            // on an early return.
            mirrorconnection = MEMirrorConnectionPool.getInstance().getConnection(1);
            mirrorconnection.reserve();
            MirrorInputStream mirrorinputstream = mirrorconnection.getMirrorInput();
            MirrorOutputStream mirroroutputstream = mirrorconnection.getMirrorOutput();
            mirroroutputstream.writeRequestHeader(decode(""), decode(""), false);
            mirroroutputstream.writeInt(playerId);
            mirroroutputstream.flush();
            mirrorinputstream.readResponseHeader();
            if (!enabled) {
                if (mirrorinputstream.isError()) {
                    // This exception is thrown inside the try, so the catch below handles it and
                    // callers see only the null result.
                    throw new RuntimeException((new StringBuffer()).append(mirrorinputstream.getErrorClassName()).append("").append(mirrorinputstream.getErrorMsg()).toString());
                }
            }
            contentType = mirrorinputstream.readUTF();
        } catch (Exception exception) {
            System.out.println(decode(""));
            System.out.flush();
            exception.printStackTrace();
            return contentType;
        } finally {
            mirrorconnection.release();
        }
        return contentType;
    }

    /**
     * When enabled is false, starting requires a stream or a location, and asking to start while
     * the remote side already reports recording does nothing.
     */
    public void startRecord() {
        if (!enabled) {
            if (recordLocation == null && recordStream == null) {
                throw new IllegalStateException(decode(""));
            }
            if (isRecording()) {
                return;
            }
        }
        sendStartCommand();
    }

    public final void stopRecord() {
        // Short-circuit evaluation means isRecording is not queried when enabled is set, and the
        // stop command is sent unconditionally.
        if (enabled || isRecording()) {
            sendStopCommand();
        }
    }

    /**
     * With no target, commit returns at once and leaves state untouched, though only when enabled
     * is false.
     */
    public void commit() throws IOException {
        if (!enabled) {
            if (recordStream == null && recordLocation == null) {
                return;
            }
        }
        try {
            if (!enabled) {
                // Recording is stopped before the bytes are fetched, so the data read is what has
                // been produced up to that point.
                stopRecord();
            }
            if (recordStream != null) {
                try {
                    byte recorded[] = readRecordedBytes();
                    // readRecordedBytes returns null when the remote call fails, in which case
                    // nothing is written.
                    if (recorded != null) {
                        recordStream.write(recorded);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // Only IOExceptions, such as one from writing to the caller's stream, reach
                    // the caller; other failures are printed and dropped.
                    if (exception instanceof IOException) {
                        throw (IOException) exception;
                    }
                }
            }
        } finally {
            // Both targets are cleared even when writing fails, so a new target can be set
            // afterwards.
            recordLocation = null;
            recordStream = null;
        }
    }

    public int setRecordSizeLimit(int size) throws MediaException {
        // Size limits are not supported; every call throws.
        throw new MediaException();
    }

    /**
     * Sends only the player id to the remote side. Neither recordStream nor recordLocation is
     * cleared here, and remote errors are printed rather than thrown.
     */
    public void reset() throws IOException {
        MirrorConnection mirrorconnection = null;
        try {
            mirrorconnection = MEMirrorConnectionPool.getInstance().getConnection(1);
            mirrorconnection.reserve();
            MirrorInputStream mirrorinputstream = mirrorconnection.getMirrorInput();
            MirrorOutputStream mirroroutputstream = mirrorconnection.getMirrorOutput();
            mirroroutputstream.writeRequestHeader(decode(""), decode(""), false);
            mirroroutputstream.writeInt(playerId);
            mirroroutputstream.flush();
            mirrorinputstream.readResponseHeader();
            if (enabled) {
                return;
            }
            if (mirrorinputstream.isError())
                throw new RuntimeException((new StringBuffer()).append(mirrorinputstream.getErrorClassName()).append("").append(mirrorinputstream.getErrorMsg()).toString());
        } catch (Exception exception) {
            System.out.println(decode(""));
            System.out.flush();
            exception.printStackTrace();
            return;
        } finally {
            mirrorconnection.release();
        }
        return;
    }

    /**
     * Sends the start request with the player id only; errors are checked only when enabled is
     * false, and any failure is printed and swallowed.
     */
    private void sendStartCommand() {
        MirrorConnection mirrorconnection = null;
        try {
            mirrorconnection = MEMirrorConnectionPool.getInstance().getConnection(1);
            mirrorconnection.reserve();
            MirrorInputStream mirrorinputstream = mirrorconnection.getMirrorInput();
            MirrorOutputStream mirroroutputstream = mirrorconnection.getMirrorOutput();
            mirroroutputstream.writeRequestHeader(decode(""), decode(""), false);
            mirroroutputstream.writeInt(playerId);
            mirroroutputstream.flush();
            mirrorinputstream.readResponseHeader();
            if (enabled) {
                return;
            }
            if (mirrorinputstream.isError()) {
                throw new RuntimeException((new StringBuffer()).append(mirrorinputstream.getErrorClassName()).append("").append(mirrorinputstream.getErrorMsg()).toString());
            }
        } catch (Exception exception) {
            System.out.println(decode(""));
            System.out.flush();
            exception.printStackTrace();
            return;
        } finally {
            mirrorconnection.release();
        }
    }

    /**
     * Mirrors sendStartCommand with the stop request; stopRecord is its only caller shown.
     */
    private void sendStopCommand() {
        MirrorConnection mirrorconnection = null;
        try {
            mirrorconnection = MEMirrorConnectionPool.getInstance().getConnection(1);
            mirrorconnection.reserve();
            MirrorInputStream mirrorinputstream = mirrorconnection.getMirrorInput();
            MirrorOutputStream mirroroutputstream = mirrorconnection.getMirrorOutput();
            mirroroutputstream.writeRequestHeader(decode(""), decode(""), false);
            mirroroutputstream.writeInt(playerId);
            mirroroutputstream.flush();
            mirrorinputstream.readResponseHeader();
            if (enabled) {
                return;
            }
            if (mirrorinputstream.isError()) {
                throw new RuntimeException((new StringBuffer()).append(mirrorinputstream.getErrorClassName()).append("").append(mirrorinputstream.getErrorMsg()).toString());
            }
        } catch (Exception exception) {
            System.out.println(decode(""));
            System.out.flush();
            exception.printStackTrace();
            return;
        } finally {
            mirrorconnection.release();
        }
    }

    /**
     * Fetches the recorded data as one byte array after the response header. Any failure returns
     * null, which commit skips.
     */
    private byte[] readRecordedBytes() {
        MirrorConnection mirrorconnection = null;
        byte recorded[] = null;
        try {
            mirrorconnection = MEMirrorConnectionPool.getInstance().getConnection(1);
            mirrorconnection.reserve();
            MirrorInputStream mirrorinputstream = mirrorconnection.getMirrorInput();
            MirrorOutputStream mirroroutputstream = mirrorconnection.getMirrorOutput();
            mirroroutputstream.writeRequestHeader(decode(""), decode(""), false);
            mirroroutputstream.writeInt(playerId);
            mirroroutputstream.flush();
            mirrorinputstream.readResponseHeader();
            if (enabled) {
                return mirrorinputstream.readByteArray();
            }
            if (mirrorinputstream.isError()) {
                throw new RuntimeException((new StringBuffer()).append(mirrorinputstream.getErrorClassName()).append("").append(mirrorinputstream.getErrorMsg()).toString());
            }
            return mirrorinputstream.readByteArray();
        } catch (Exception exception) {
            System.out.println(decode(""));
            System.out.flush();
            exception.printStackTrace();
            return recorded;
        } finally {
            mirrorconnection.release();
        }
    }

    /**
     * Sends the player id and i, then reads an int reply. When enabled is set, no reply is read
     * and the result is 1 if the header reported an error, otherwise 0. Failures return 0 despite
     * the declared MediaException.
     */
    private int queryInt(int i) throws MediaException {
        MirrorConnection mirrorconnection = null;
        try {
            mirrorconnection = MEMirrorConnectionPool.getInstance().getConnection(1);
            mirrorconnection.reserve();
            MirrorInputStream mirrorinputstream = mirrorconnection.getMirrorInput();
            MirrorOutputStream mirroroutputstream = mirrorconnection.getMirrorOutput();
            mirroroutputstream.writeRequestHeader(decode(""), decode(""), false);
            mirroroutputstream.writeInt(playerId);
            mirroroutputstream.writeInt(i);
            mirroroutputstream.flush();
            mirrorinputstream.readResponseHeader();
            boolean error = mirrorinputstream.isError();
            int result = error ? 1 : 0;
            if (!enabled) {
                if (error) {
                    throw new RuntimeException((new StringBuffer()).append(mirrorinputstream.getErrorClassName()).append("").append(mirrorinputstream.getErrorMsg()).toString());
                }
                result = mirrorinputstream.readInt();
            }
            return result;
        } catch (Exception exception) {
            System.out.println(decode(""));
            System.out.flush();
            exception.printStackTrace();
            return 0;
        } finally {
            mirrorconnection.release();
        }
    }

    /**
     * Sends the player id followed by i, with no reply payload read; setRecordStream uses it with
     * a random value.
     */
    private void sendIntCommand(int i) {
        MirrorConnection mirrorconnection = null;
        try {
            mirrorconnection = MEMirrorConnectionPool.getInstance().getConnection(1);
            mirrorconnection.reserve();
            MirrorInputStream mirrorinputstream = mirrorconnection.getMirrorInput();
            MirrorOutputStream mirroroutputstream = mirrorconnection.getMirrorOutput();
            mirroroutputstream.writeRequestHeader(decode(""), decode(""), false);
            mirroroutputstream.writeInt(playerId);
            mirroroutputstream.writeInt(i);
            mirroroutputstream.flush();
            mirrorinputstream.readResponseHeader();
            if (enabled) {
                return;
            }
            if (mirrorinputstream.isError()) {
                throw new RuntimeException((new StringBuffer()).append(mirrorinputstream.getErrorClassName()).append("").append(mirrorinputstream.getErrorMsg()).toString());
            }
        } catch (Exception exception) {
            System.out.println(decode(""));
            System.out.flush();
            exception.printStackTrace();
            return;
        } finally {
            mirrorconnection.release();
        }
        return;
    }

    /**
     * Sends the player id and the parsed path as a UTF string; no reply payload is read.
     */
    private void sendLocation(String path) {
        MirrorConnection mirrorconnection = null;
        try {
            mirrorconnection = MEMirrorConnectionPool.getInstance().getConnection(1);
            mirrorconnection.reserve();
            MirrorInputStream mirrorinputstream = mirrorconnection.getMirrorInput();
            MirrorOutputStream mirroroutputstream = mirrorconnection.getMirrorOutput();
            mirroroutputstream.writeRequestHeader(decode(""), decode(""), false);
            mirroroutputstream.writeInt(playerId);
            mirroroutputstream.writeUTF(path);
            mirroroutputstream.flush();
            mirrorinputstream.readResponseHeader();
            if (enabled) {
                return;
            }
            if (mirrorinputstream.isError()) {
                throw new RuntimeException((new StringBuffer()).append(mirrorinputstream.getErrorClassName()).append("").append(mirrorinputstream.getErrorMsg()).toString());
            }
        } catch (Exception exception) {
            System.out.println(decode(""));
            System.out.flush();
            exception.printStackTrace();
            return;
        } finally {
            mirrorconnection.release();
        }
        return;
    }

    /**
     * Asks the remote side whether this player is recording. When enabled is set, the error flag
     * of the header is returned instead of a reply. A failed call returns false, which lets
     * setRecordStream, setRecordLocation and startRecord proceed.
     */
    private boolean isRecording() {
        MirrorConnection mirrorconnection = null;
        boolean recording = false;
        try {
            mirrorconnection = MEMirrorConnectionPool.getInstance().getConnection(1);
            mirrorconnection.reserve();
            MirrorInputStream mirrorinputstream = mirrorconnection.getMirrorInput();
            MirrorOutputStream mirroroutputstream = mirrorconnection.getMirrorOutput();
            mirroroutputstream.writeRequestHeader(decode(""), decode(""), false);
            mirroroutputstream.writeInt(playerId);
            mirroroutputstream.flush();
            mirrorinputstream.readResponseHeader();
            boolean result = mirrorinputstream.isError();
            if (!enabled) {
                if (result) {
                    throw new RuntimeException((new StringBuffer()).append(mirrorinputstream.getErrorClassName()).append("").append(mirrorinputstream.getErrorMsg()).toString());
                }
                result = mirrorinputstream.readBoolean();
            }
            return result;
        } catch (Exception exception) {
            System.out.println(decode(""));
            System.out.flush();
            exception.printStackTrace();
            return recording;
        } finally {
            mirrorconnection.release();
        }
    }

    /**
     * XORs each character with one of five fixed keys, chosen by index mod 5, so characters 2 and
     * 7 share a key. XOR is its own inverse, so decoding a result again restores the input; an
     * empty input gives an empty result.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int length = chars.length;
        int i = 0;
        while (i < length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 47;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 126;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
