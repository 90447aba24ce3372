package com.lorvelix.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lorvelix.AppRunner;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdapp.ServerUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

/** With the stand-in keychain library, a request signed with the app's key still goes out signed. */
@RunWith(RobolectricTestRunner.class)
public class RequestSignerTest {

    @Test
    public void encryptedSigningGivesASignatureAndTheRequestReachesTheServer() throws Exception {
        AppRunner.server();
        CurrentUser.setGuestUser();
        HttpURLConnection connection = (HttpURLConnection) new URL(ServerUrls.getImUrl() + "im/d").openConnection();
        String signature = RequestSigner.sign(connection, true);
        assertNotNull(signature);
        connection.setRequestProperty("Authorization", "QUDIAN app:" + signature);
        assertEquals(200, connection.getResponseCode());
    }
}
