package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.assets.zip.Md5Util;

public class DigestHasherTest {
    // The digest algorithm names are hidden strings; with the stand-in decoders no digest can be made,
    // and each hasher takes its own failure path.
    @Test
    public void hashersFallBackWhenTheDigestCannotBeMade() {
        assertEquals("", DigestHasher.hashString("abc"));
        assertEquals("", DigestHasher.hashString(null));
        assertEquals("", Md5Util.digestHex("abc"));
        assertEquals("abc", Md5Util.hashString("abc"));
    }
}
