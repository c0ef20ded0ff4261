/*
 * Follows the certificate path after a quiz result through QuizResult and the class named result.
 * The screen asks for name and email when none are stored, then writes a Certification request and
 * downloads the PDF found at the address under Certifications. It renders that PDF to a cached PNG
 * and shares it through FileProvider. A local HTTP server serves a hand-built one-page PDF, and
 * three shadows stand in for PdfRenderer, its page and ParcelFileDescriptor.close.
 * serveCertificate must run before address() is called, because the port only exists once the
 * server is bound.
 */
package com.calvolix.skmittal.incredibleindia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.google.firebase.database.DataSnapshot;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowParcelFileDescriptor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The certificate of a full score: requested under the user's name, then downloaded, shown and shared. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {CertificateTest.OnePagePdf.class, CertificateTest.OnePage.class, CertificateTest.PlainFile.class})
public class CertificateTest extends AppTest {
    // Key under Certifications and the state expected in the request written for the andhra quiz.
    private static final String STATE = "Competition of Andhra Pradesh";

    // Built once per test instance. These same bytes are served and then compared byte for byte
    // with the downloaded file.
    private final byte[] pdf = pdf();
    private HttpServer server;

    @Before
    public void serveCertificate() throws Exception {
        // FileProvider keeps each authority's roots in a static map, which would hold the last test's cache dir
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Port 0 lets the system pick a free port; address() reads the chosen port back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cert.pdf", exchange -> {
            // The declared length equals the byte count, so the client reads exactly the whole
            // PDF.
            exchange.sendResponseHeaders(200, pdf.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(pdf);
            }
        });
        server.start();
        // Storage permission is granted by default. One test denies it again to take the path
        // without a download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        registered(ME, "Asha");
        // Zero values are seeded at both score paths, so the screen finds existing entries there.
        seed("Quizz/Highest/me/desc", 0L);
        seed("MyProfile/me/andhra/desc", 0L);
    }

    @After
    public void stopServing() {
        server.stop(0);
    }

    @Test
    public void aFullScoreAsksForNameAndEmailThenShowsAndSharesTheCertificate() throws Exception {
        seed("Certifications/me/" + STATE, address());
        QuizResult result = open(result(QuizResult.class, "andhra", 20));
        assertEquals("Your certificate is ready check your mail once",
                text(result, R.id.cer));

        // No UserInfo is seeded in this test, so the result screen opens the name and email
        // dialog.
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.name)).setText("Asha Rao");
        ((EditText) form.findViewById(R.id.email)).setText("asha@example.com");
        // Update writes the name and email under UserInfo. It also writes a Certification request
        // holding the state, the name as username and the email as id.
        form.findViewById(R.id.update).performClick();
        idle();
        assertEquals("Asha Rao", read("UserInfo/me/name").getValue());
        assertEquals("asha@example.com", read("UserInfo/me/email").getValue());
        DataSnapshot request = read("Certification/me").getChildren().iterator().next();
        assertEquals(STATE, request.child("state").getValue());
        assertEquals("Asha Rao", request.child("username").getValue());
        assertEquals("asha@example.com", request.child("id").getValue());

        // The certificate dialog is recognised by its load view. await first lets the 3 second
        // delay pass, then waits for the download to finish.
        Dialog certificate = await(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest.findViewById(R.id.load) != null ? latest : null;
        });
        // The download lands at testthreepdf/maven.pdf under external storage and must match the
        // served bytes exactly.
        assertArrayEquals(pdf, Files.readAllBytes(
                new File(Environment.getExternalStorageDirectory(), "testthreepdf/maven.pdf").toPath()));
        // The rendered page is saved as images/image.png in the cache; a non-empty file shows the
        // rendering ran.
        assertTrue(new File(context.getCacheDir(), "images/image.png").length() > 0);

        certificate.findViewById(R.id.fab_about_share_medal_4).performClick();
        idle();
        assertSharesTheCertificate(next(result));
        // Sharing also records "Shared" for the user.
        assertEquals("Shared", read("UserShared/me").getValue());
    }

    @Test
    public void aKnownUserIsNotAskedAgainAndTheShareButtonSharesTheCertificate() throws Exception {
        seed("UserInfo/me/name", "Asha Rao");
        seed("UserInfo/me/email", "asha@example.com");
        seed("Certifications/me/Competition of History", address());
        seed("MyProfile/me/History/desc", 0L);
        // With name and email already stored, no form is shown, and the request is written as soon
        // as the screen opens.
        result result = open(result(result.class, "history", 60));
        assertEquals("Competition of History",
                read("Certification/me").getChildren().iterator().next().child("state").getValue());

        await(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest.findViewById(R.id.load) != null ? latest : null;
        });
        result.findViewById(R.id.fab_about_share_medal_4).performClick();
        idle();
        // The chooser is started only after background work finishes, so next(result) is polled
        // until it returns an intent.
        assertSharesTheCertificate(await(() -> next(result)));
    }

    @Test
    public void theFormWantsBothNameAndEmailAndCanBeLeft() {
        open(result(QuizResult.class, "andhra", 20));
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.name)).setText("Asha Rao");
        // Only a name is filled in, so the form refuses and stays open.
        form.findViewById(R.id.update).performClick();
        idle();
        assertEquals("Please add name and email id", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());

        // Cancel closes the form and writes neither UserInfo nor a Certification request.
        form.findViewById(R.id.cacel).performClick();
        idle();
        assertFalse(form.isShowing());
        assertFalse(read("UserInfo/me").exists());
        assertFalse(read("Certification").exists());
    }

    @Test
    public void aCertificateNotYetMadeTakesDownTheLoadingDialog() {
        seed("UserInfo/me/name", "Asha Rao");
        seed("UserInfo/me/email", "asha@example.com");
        // No Certifications address is seeded, so there is nothing to download. The loading dialog
        // shows until the 3 second delay runs out, and idling 4 seconds passes it.
        QuizResult result = open(result(QuizResult.class, "andhra", 20));
        assertTrue(read("Certification/me").exists());
        assertTrue(result.mProgressDialog2.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(result.mProgressDialog2.isShowing());
    }

    @Test
    public void withoutStoragePermissionTheCertificateIsLeftToTheEmail() {
        // With the permission denied, the screen asks for it. Declining gives the email toast, and
        // no file is written.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        seed("UserInfo/me/name", "Asha Rao");
        seed("UserInfo/me/email", "asha@example.com");
        seed("Certifications/me/" + STATE, address());
        open(result(QuizResult.class, "andhra", 20));
        assertTrue(read("Certification/me").exists());

        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("No problem to view certificate check your email", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "testthreepdf/maven.pdf").exists());
    }

    private static void assertSharesTheCertificate(Intent chooser) {
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The FileProvider content URI for the cached images/image.png, under the app package's
        // fileprovider authority.
        assertEquals("content://com.calvolix.skmittal.incredibleindia.fileprovider/images/image.png", picture.toString());
    }

    private String address() {
        // Built from the port the server was bound to, so it is only valid after serveCertificate.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/cert.pdf";
    }

    /** Lets the certificate's 3 s delay pass and waits for the download's background work. */
    private static <T> T await(java.util.function.Supplier<T> what) throws InterruptedException {
        // One 4 second idle covers the 3 second delay. The loop then polls up to 100 times, 100 ms
        // apart (about 10 s), idling before each check. It returns the first non-null result or
        // fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        for (int i = 0; i < 100; i++) {
            idle();
            T found = what.get();
            if (found != null) {
                return found;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("not reached");
    }

    /** A one-page PDF, with its cross-reference table. */
    private static byte[] pdf() {
        // Catalog, page tree and a single 200 × 100 page, numbered 1 to 3 in order.
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 100] >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 4\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            // Each entry records the object's byte offset before the object is appended. The first
            // object starts after "%PDF-1.4\n", so its entry is 0000000009. Character counts equal
            // byte counts because the text is ASCII.
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        // start is the offset of the xref table, written after startxref. /Size 4 counts the free
        // entry 0 plus the three objects.
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 4 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * Robolectric has no PDF renderer (on a phone it is a separate service): this one opens the
     * test's one-page, 200 x 100 certificate and renders it as a blank page.
     */
    @Implements(PdfRenderer.class)
    public static class OnePagePdf {
        /**
         * The file descriptor is ignored; every renderer answers as the one-page certificate.
         */
        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) {
        }

        @Implementation
        protected int getPageCount() {
            return 1;
        }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            // Creates a Page without running its real constructor; its methods are answered by
            // OnePage.
            return Shadow.newInstanceOf(PdfRenderer.Page.class);
        }

        @Implementation
        protected void close() {
        }
    }

    @Implements(PdfRenderer.Page.class)
    public static class OnePage {
        @Implementation
        protected int getWidth() {
            // The width and height match the MediaBox of the generated PDF, 200 × 100.
            return 200;
        }

        @Implementation
        protected int getHeight() {
            return 100;
        }

        @Implementation
        protected void render(android.graphics.Bitmap bitmap, android.graphics.Rect clip,
                android.graphics.Matrix transform, int mode) {
        }

        @Implementation
        protected void close() {
        }
    }

    /**
     * Closes the file behind a ParcelFileDescriptor without the framework's descriptor release,
     * which needs java.io opened to Robolectric (a JVM option this build does not pass).
     */
    @Implements(ParcelFileDescriptor.class)
    public static class PlainFile extends ShadowParcelFileDescriptor {
        @Implementation
        @Override
        protected void close() throws IOException {
            // Reads the shadow's private file field by reflection and closes it only when one was
            // opened. It does not call the superclass close.
            RandomAccessFile file = ReflectionHelpers.getField(this, "file");
            if (file != null) {
                file.close();
            }
        }
    }
}
