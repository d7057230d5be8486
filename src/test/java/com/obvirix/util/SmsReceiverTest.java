package com.obvirix.util;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.obvirix.events.SmsRecieveEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest {

    public static class Codes {
        final List<String> received = new ArrayList<>();

        @Subscribe
        public void onCode(SmsRecieveEvent event) {
            received.add(event.message);
        }
    }

    /** GSM 7-bit packing; letters, digits and spaces have their ASCII codes. */
    private static byte[] pack(String text) {
        byte[] out = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            int bit = i * 7;
            out[bit / 8] |= (byte) (text.charAt(i) << (bit % 8));
            if (bit % 8 > 1) out[bit / 8 + 1] |= (byte) (text.charAt(i) >> (8 - bit % 8));
        }
        return out;
    }

    /** An SMS-DELIVER PDU from an alphanumeric sender. */
    private static Intent sms(String sender, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        byte[] address = pack(sender);
        pdu.write(0x00);
        pdu.write(0x04);
        pdu.write(address.length * 2);
        pdu.write(0xD0);
        pdu.write(address, 0, address.length);
        pdu.write(0x00);
        pdu.write(0x00);
        pdu.write(new byte[]{0x42, 0x21, 0x61, 0x21, 0x43, 0x00, 0x00}, 0, 7);
        pdu.write(body.length());
        byte[] text = pack(body);
        pdu.write(text, 0, text.length);
        return new Intent().putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp");
    }

    @Test
    public void codeFromTheAppsSenderIsPosted() {
        Codes codes = new Codes();
        EventBus.getDefault().register(codes);
        try {
            SmsReceiver receiver = new SmsReceiver();
            receiver.onReceive(RuntimeEnvironment.getApplication(), sms("QuizApp", "Your code is 4821"));
            receiver.onReceive(RuntimeEnvironment.getApplication(), sms("Bank", "Your code is 1111"));
            assertEquals(List.of("4821"), codes.received);
        } finally {
            EventBus.getDefault().unregister(codes);
        }
    }

    @Test
    public void codeOnALineOfItsOwnIsPosted() {
        Codes codes = new Codes();
        EventBus.getDefault().register(codes);
        try {
            new SmsReceiver().onReceive(RuntimeEnvironment.getApplication(), sms("QuizApp", "Your code is\n4821\nDo not share it"));
            assertEquals(List.of("4821"), codes.received);
        } finally {
            EventBus.getDefault().unregister(codes);
        }
    }
}
