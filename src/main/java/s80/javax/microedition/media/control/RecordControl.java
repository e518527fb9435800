/*
 * Declares a recording control: the output is given either as a stream or as a locator, then
 * startRecord, stopRecord and commit run the recording. Only the location, commit, reset and
 * size-limit methods declare checked exceptions.
 */
package s80.javax.microedition.media.control;

import java.io.IOException;
import java.io.OutputStream;

import s80.javax.microedition.media.Control;
import s80.javax.microedition.media.MediaException;

/**
 * Records what the player plays, to a stream or a location.
 */
public interface RecordControl extends Control {

    public void setRecordStream(OutputStream stream);

    public void setRecordLocation(String locator) throws IOException, MediaException;

    public String getContentType();

    public void startRecord();

    public void stopRecord();

    public void commit() throws IOException;

    public int setRecordSizeLimit(int size) throws MediaException;

    public void reset() throws IOException;
}
