/*
 * Tests the Park a car tab, the Active tab's countdown card, and the expiry reminder alarm with
 * its notification and vibration. openParkTab seeds a car, logs in and sets the shared fields main
 * and world, so it must run before parkTab, park or activeCards. park chooses a zone, a car and a
 * duration, pays, and then waits until the first Parking in Realm has a different end time from
 * before, which covers both a new parking and an extended one. Each test reads the first stored
 * Parking and expects to find only one.
 */
package com.ellarel.jomparking.tabs;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ellarel.jomparking.AppTestBase;
import com.ellarel.jomparking.JomparkingActivity;
import com.ellarel.jomparking.MainScreenTest;
import com.ellarel.jomparking.R;
import com.ellarel.jomparking.models.Car;
import com.ellarel.jomparking.models.Parking;
import com.ellarel.jomparking.pojo.World;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import roboguice.RoboGuice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Park a car, the Active tab and the expiry reminder. */
public class ParkingTest extends AppTestBase {
    /**
     * Set by openParkTab; the helpers below use them.
     */
    private JomparkingActivity main;
    private World world;

    /** A user with a registered car and the given tokens logs in and goes to the Park a car tab. */
    private TabParkACar openParkTab(int tokens) throws Exception {
        // The car is stored before the log-in so that it is already in the vehicle spinner.
        Realm realm = Realm.getInstance(app);
        realm.beginTransaction();
        realm.createObject(Car.class).setPlateNo("WXY 1234");
        realm.commitTransaction();
        main = logIn(tokens);
        // Gets the World that the injector holds for main; its tabParkACar field is the tab that
        // parkTab returns.
        world = RoboGuice.getInjector(main).getInstance(World.class);
        return parkTab();
    }

    /**
     * Pager page 1 is the Park a car tab; idling lets the page change take effect before the tab
     * is read.
     */
    private TabParkACar parkTab() {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        idle();
        return world.tabParkACar;
    }

    private static void pickZone(TabParkACar tab, String typed) throws Exception {
        // The zone field needs focus for its suggestion popup to appear; the test then waits for
        // the popup, picks its first entry, and "A" resolves to zone A1.
        tab.txtZone.requestFocus();
        tab.txtZone.setText(typed);
        waitFor(tab.txtZone::isPopupShowing);
        tab.txtZone.setListSelection(0);
        tab.txtZone.performCompletion();
        // The indicator changes to the blue arrow only once the chosen zone has been accepted.
        waitFor(() -> tab.zoneIndicator.getDrawable() == tab.arrowBlue);
    }

    /**
     * Pay opens a confirmation dialog; the payment goes through only after its positive button is
     * pressed.
     */
    private static void pay(TabParkACar tab) {
        tab.btnPay.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Parks for the given duration; with leave, the user opens My cars before the reply comes. */
    private void park(TabParkACar tab, int duration, boolean leave) throws Exception {
        pickZone(tab, "A");
        // Position 0 is the placeholder entry, so 1 is the seeded car. The asserts show duration
        // positions 1, 2 and 3 costing 2, 4 and 8 tokens.
        tab.spinnerCarList.setSelection(1);
        tab.spinnerDurations.setSelection(duration);
        idle();
        RealmResults<Parking> before = Realm.getInstance(app).where(Parking.class).findAll();
        // Records the current end time, or 0 when nothing is parked, so the wait below can tell
        // when the reply has been stored.
        long end = before.isEmpty() ? 0 : before.get(0).getEndTime();
        pay(tab);
        // The tap is not idled, so the switch to My cars happens while the payment reply is still
        // pending.
        if (leave) {
            MainScreenTest.tap(main, 1);
        }
        waitFor(() -> {
            RealmResults<Parking> now = Realm.getInstance(app).where(Parking.class).findAll();
            return !now.isEmpty() && now.get(0).getEndTime() != end;
        });
        idle();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Expects the home fragment in main_container; the Active tab's cards are in its container.
     */
    private ViewGroup activeCards() {
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        return (ViewGroup) MainScreenTest.tab(home, TabActiveParking.class).findViewById(R.id.active_parking_container);
    }

    @Test
    public void parkingChargesTokensShowsTheCardAndSetsTheReminder() throws Exception {
        park(openParkTab(100), 1, false);

        Parking parking = Realm.getInstance(app).where(Parking.class).findAll().get(0);
        assertEquals("WXY 1234", parking.getCarId());
        assertEquals("A1", parking.getZoneCode());
        assertEquals(3600, parking.getEndTime() - parking.getStartTime());
        // 100 tokens minus the 2 tokens for one hour leaves 98.
        assertEquals("98 tokens", ((TextView) main.findViewById(R.id.txt_token)).getText().toString());
        // After payment the pager goes back to page 0, the Active tab.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        ViewGroup cards = activeCards();
        // The parking card is child 1 of the container, which is why the reads below use index 1.
        assertEquals(2, cards.getChildCount());
        assertEquals("WXY 1234", MainScreenTest.text(cards, 1, R.id.txt_car_plate));
        assertEquals("A1", MainScreenTest.text(cards, 1, R.id.txt_zone));
        assertEquals("1 hour", MainScreenTest.text(cards, 1, R.id.time_start));
        // The countdown has already started, so the remaining time is under an hour.
        assertTrue(MainScreenTest.text(cards, 1, R.id.time_end).matches("59 minutes \\d+ seconds?"));

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // The reminder is set 15 minutes before the end, in milliseconds, and may be up to 2000 ms
        // off.
        assertEquals((parking.getEndTime() - 15 * 60) * 1000, alarm.getTriggerAtMs(), 2000);
        // No default notification sound is set here: the reminder still shows and vibrates.
        alarm.operation.send();
        idle();
        // Firing the alarm's intent posts exactly one notification and starts the vibrator.
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        // Parking again in the same zone with the same car extends the running parking, also when
        // the user leaves for My cars before the reply and then comes back.
        TextView oldEnd = (TextView) cards.getChildAt(1).findViewById(R.id.time_end);
        // Duration position 2 in the same zone with the same car, leaving for My cars before the
        // reply arrives.
        park(parkTab(), 2, true);
        MainScreenTest.open(main, 0);
        RealmResults<Parking> parkings = Realm.getInstance(app).where(Parking.class).findAll();
        assertEquals(1, parkings.size());
        assertEquals(parking.getStartTime(), parkings.get(0).getStartTime());
        // The start time is kept and the end time moves, giving 1 + 2 = 3 hours in total.
        assertEquals(3 * 3600, parkings.get(0).getEndTime() - parkings.get(0).getStartTime());
        // 98 minus the 4 tokens for two hours leaves 94.
        assertEquals("94 tokens", ((TextView) main.findViewById(R.id.txt_token)).getText().toString());
        // The alarm is replaced, not added to, and now points 15 minutes before the new end.
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals((parkings.get(0).getEndTime() - 15 * 60) * 1000, alarms().getNextScheduledAlarm().getTriggerAtMs(), 2000);

        // Leaving stopped the earlier Active tab's countdown; the new tab's runs to the end while
        // the user is away from the app (hidden, the window isn't drawn on every tick).
        String oldText = oldEnd.getText().toString();
        main.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(false);
        // Three hours of looper time pass, which is past the three-hour parking's end, while the
        // window is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.HOURS);
        main.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        // The old card's text is unchanged, so its countdown stopped when the user left.
        assertEquals(oldText, oldEnd.getText().toString());
        assertEquals(app.getString(R.string.msg_expired), MainScreenTest.text(activeCards(), 1, R.id.time_end));
    }

    @Test
    public void missingChoicesAndTooFewTokensAreToldToTheUser() throws Exception {
        // Five tokens is fewer than the 8 that duration position 3 costs.
        TabParkACar tab = openParkTab(5);
        // The missing choices are reported one at a time in this order: zone, then vehicle, then
        // duration.
        tab.btnPay.performClick();
        assertEquals(app.getString(R.string.error_select_zone), toast());
        pickZone(tab, "A");
        tab.btnPay.performClick();
        assertEquals(app.getString(R.string.error_select_vehicle), toast());
        tab.spinnerCarList.setSelection(1);
        idle();
        tab.btnPay.performClick();
        assertEquals(app.getString(R.string.error_select_duration), toast());
        tab.spinnerDurations.setSelection(3);
        idle();
        pay(tab);
        // The user leaves for My cars before the reply, and the failure toast is still shown.
        MainScreenTest.tap(main, 1);
        waitFor(() -> toast().startsWith("Failed :"));
        assertEquals("Failed :Not enough tokens: 8 needed, 5 left", toast());
        // A refused payment stores no parking and leaves the balance at 5.
        assertEquals(0, Realm.getInstance(app).where(Parking.class).findAll().size());
        MainScreenTest.open(main, 0);
        assertEquals("5 tokens", ((TextView) main.findViewById(R.id.txt_token)).getText().toString());
    }
}
