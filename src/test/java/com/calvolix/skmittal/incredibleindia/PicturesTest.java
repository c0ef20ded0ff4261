/*
 * Checks the picture list reached by starting MainActivity with a Display extra of True. Two
 * uploads are seeded under All_Image_Uploads_Database, and they must appear as rows in the order
 * they were seeded. Tapping the name view on the second row must open Activity_B with that
 * upload's link as the location extra.
 */
package com.calvolix.skmittal.incredibleindia;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PicturesTest extends AppTest {

    @Test
    public void aPicturesMessageListsTheUploadedPicturesAndOpensTheirPlace() {
        // Each upload node keeps the link under imageName and the caption under imageName2. The
        // rows show imageName2, while a tap forwards imageName.
        seed("All_Image_Uploads_Database/a/imageName", "https://example.org/hampi");
        seed("All_Image_Uploads_Database/a/imageName2", "Hampi");
        seed("All_Image_Uploads_Database/b/imageName", "https://example.org/konark");
        seed("All_Image_Uploads_Database/b/imageName2", "Konark");
        registered(ME, "Me");
        Intent message = new Intent(context, MainActivity.class);
        message.putExtra("Display", "True");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, message).setup().get();
        idle();
        // MainActivity is only expected to start the picture list here, so the intent it started
        // is reused to build DisplayImagesActivity.
        Intent intent = next(main);
        assertEquals(DisplayImagesActivity.class.getName(), intent.getComponent().getClassName());
        DisplayImagesActivity pictures = Robolectric.buildActivity(DisplayImagesActivity.class, intent).setup().get();
        idle();

        RecyclerView list = pictures.findViewById(R.id.recyclerView);
        assertEquals("Hampi", text(row(list, 0), R.id.ImageNameTextView2));
        View second = row(list, 1);
        assertEquals("Konark", text(second, R.id.ImageNameTextView2));
        second.findViewById(R.id.ImageNameTextView).performClick();
        Intent place = next(pictures);
        assertEquals(Activity_B.class.getName(), place.getComponent().getClassName());
        assertEquals("https://example.org/konark", place.getStringExtra("location"));
    }
}
