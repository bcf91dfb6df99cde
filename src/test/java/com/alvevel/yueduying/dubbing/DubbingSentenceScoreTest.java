package com.alvevel.yueduying.dubbing;

import static org.junit.Assert.assertTrue;

import com.alvevel.yueduying.dubbing.viewmodel.DubbingDetailViewModel;
import com.saas.phonics.leap.backend.BackendServer;
import com.saas.phonics.leap.backend.Store;
import com.saas.phonics.leap.net.LocalBackend;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.account.AccountImpl;
import app.base.AppHelper;

/** A recorded sentence (WAV, as the voice recorder saves it) is uploaded and scored by the server. */
@RunWith(RobolectricTestRunner.class)
public class DubbingSentenceScoreTest {

    /** started before the app, which reads the backend host when it starts */
    @org.junit.BeforeClass
    public static void startBackend() {
        LocalBackend.start();
    }

    @Test
    public void aRecordedSentenceGetsItsScore() throws Exception {
        BackendServer server = LocalBackend.start();
        Store store = server.store();
        Store.Account account = store.createAccount("86", "13911112222");
        ((AccountImpl) AppHelper.getSettings()).updateLogin(false, account.uid, "", store.openSession(account));

        File wav = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sentence.wav");
        int samples = 16000;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (Math.sin(2 * Math.PI * 300 * i / 16000.0) * 12000));
        }
        Files.write(wav.toPath(), b.array());

        DubbingDetailViewModel vm = new DubbingDetailViewModel(RuntimeEnvironment.getApplication());
        vm.submitRecording(0, wav, "Apple, apple");
        long end = System.currentTimeMillis() + 20000;
        while (!(vm.getScoreStates().getValue() instanceof DubbingDetailViewModel.ScoreState.Success)
                && !(vm.getScoreStates().getValue() instanceof DubbingDetailViewModel.ScoreState.Error)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Object state = vm.getScoreStates().getValue();
        assertTrue(String.valueOf(state), state instanceof DubbingDetailViewModel.ScoreState.Success);
        assertTrue(((DubbingDetailViewModel.ScoreState.Success) state).getScore().getInfo().getTotalscore().getScore() > 0);
    }
}
