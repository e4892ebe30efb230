/*
 * Tests the ICY metadata helpers of MediaPlayerService: readMetadataBlock, which skips one audio
 * interval and reads the metadata block after it, and parseStreamTitle, which pulls the
 * StreamTitle value out of that block.
 */
package com.cylerex.skradio.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.nio.charset.StandardCharsets;

public class IcyMetadataTest {

    @Test
    public void titleIsReadFromTheBlockAfterEachInterval() throws Exception {
        // Four audio bytes, one length byte, then the block; a length byte of 2 means 2 × 16 = 32
        // block bytes under the ICY convention.
        byte[] stream = new byte[4 + 1 + 32];
        stream[4] = 2;
        byte[] text = "StreamTitle='A - B';StreamUrl='';".getBytes(StandardCharsets.UTF_8);
        // Only 32 of the 33 text bytes fit, so the final ';' is cut off, and the title must still
        // parse from what remains.
        System.arraycopy(text, 0, stream, 5, 32);
        String block = MediaPlayerService.readMetadataBlock(new ByteArrayInputStream(stream), 4);
        assertEquals("A - B", MediaPlayerService.parseStreamTitle(block));
    }

    @Test
    public void blocksWithoutATitleGiveNone() {
        assertNull(MediaPlayerService.parseStreamTitle(""));
        assertNull(MediaPlayerService.parseStreamTitle("StreamUrl='http://x';"));
        assertNull(MediaPlayerService.parseStreamTitle("StreamTitle='';"));
        // A title with no closing quote gives null instead of the rest of the text.
        assertNull(MediaPlayerService.parseStreamTitle("StreamTitle='cut"));
    }

    @Test(expected = EOFException.class)
    public void aStreamThatEndsInsideABlockStopsTheReader() throws Exception {
        // The length byte 3 announces 48 block bytes, but only one byte follows, so the reader
        // must throw instead of returning a partial block.
        MediaPlayerService.readMetadataBlock(new ByteArrayInputStream(new byte[]{0, 0, 0, 0, 3, 65}), 4);
    }
}
