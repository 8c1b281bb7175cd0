package cn.jiguang.device;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SafeFileStoreTest {
    // stored text is unmasked char by char (the header is hidden, so every file counts as masked); an emoji's
    // surrogate pair must come back whole
    @Test
    public void anEmojiReadsBackWhole() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "store.txt");
        String emoji = "\uD83D\uDE00";
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(emoji.getBytes(StandardCharsets.UTF_8));
        }

        assertEquals(emoji, SafeFileStore.readFileText(file));
    }
}
