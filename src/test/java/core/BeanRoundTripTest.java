package core;

import android.os.Parcel;

import com.prinono.cloud.core.channel.netty.bean.EmulatorInfo;
import com.prinono.cloud.core.server.bean.UserDeviceBean;
import com.prinono.cloud.core.server.entity.EumResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Beans that go into an intent extra or a bundle come back as they went in. */
@RunWith(RobolectricTestRunner.class)
public class BeanRoundTripTest {

    @Test
    public void anEmulatorComesBackFromAParcel() {
        EmulatorInfo.Emulator emulator = new EmulatorInfo.Emulator();
        emulator.Indexemu = 3;
        emulator.name = "Phone 3";
        emulator.streamId = "s-3";
        emulator.rcmac = "aa:bb";
        emulator.username = "alice";
        emulator.layout = new EmulatorInfo.Layout();
        emulator.layout.width = 720;
        emulator.width = 1080;
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(emulator, 0);
        parcel.setDataPosition(0);

        EmulatorInfo.Emulator back = parcel.readParcelable(EmulatorInfo.Emulator.class.getClassLoader());

        assertEquals("Phone 3", back.name);
        assertEquals("s-3", back.streamId);
        assertEquals("aa:bb", back.rcmac);
        assertEquals("alice", back.username);
        assertEquals(720, back.layout.width);
        assertEquals(1080, back.width);
    }

    @Test
    public void aDeviceWithASharedPhoneSerializes() throws Exception {
        UserDeviceBean device = new UserDeviceBean();
        EumResp phone = new EumResp();
        phone.rcmac = "aa:bb";
        phone.userShareList = new ArrayList<>(List.of(new EumResp.userShareBean()));
        device.mnqsharelist = new ArrayList<>(List.of(phone));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(device);
        }

        UserDeviceBean back = (UserDeviceBean) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertEquals("aa:bb", back.mnqsharelist.get(0).rcmac);
        assertEquals(1, back.mnqsharelist.get(0).userShareList.size());
    }
}
