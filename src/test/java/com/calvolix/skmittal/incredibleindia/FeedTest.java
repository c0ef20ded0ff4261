package com.calvolix.skmittal.incredibleindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;

public class FeedTest extends AppTest {

    @Test
    public void unknownDeviceOpensTheProfileEditor() {
        MainActivity main = start(MainActivity.class);
        Intent intent = next(main);
        assertNotNull(intent);
        assertEquals(EditProfile2.class.getName(), intent.getComponent().getClassName());
    }
}
