/*
 * Supplies fixed injection metadata as string tables that RoboGuice's AnnotationDatabase base
 * class requests. Each fill method writes into a collection the caller passes in rather than
 * returning one. Field injection points are recorded per annotation name, then per class name, as
 * a set of field names. A separate set lists every class holding an injection point, and another
 * lists type names that may be bound. All contents are constant except two fragment-manager
 * entries chosen when the method runs.
 */
import com.google.inject.AnnotationDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import roboguice.fragment.FragmentUtil;

public class AnnotationDatabaseImpl extends AnnotationDatabase {
    /**
     * Reuses any inner map already stored for an annotation and extends it, but each put replaces
     * the field set already kept for that class name, so sets for the same class are not merged.
     */
    @Override
    public void fillAnnotationClassesAndFieldsNames(HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToFieldSet) {
        String annotationClassName;
        Map<String, Set<String>> mapClassWithInjectionNameToFieldSet;

        annotationClassName = "com.google.inject.Inject";
        // The assignment inside the condition reads the inner map; when it is absent, a new
        // HashMap is both stored in the outer map and kept in the local variable, so the puts
        // below always have a target.
        if ((mapClassWithInjectionNameToFieldSet = mapAnnotationToMapClassWithInjectionNameToFieldSet.get(annotationClassName)) == null)
            mapAnnotationToMapClassWithInjectionNameToFieldSet.put(annotationClassName, mapClassWithInjectionNameToFieldSet = new HashMap<String, Set<String>>());
        Set<String> fieldSet;

        // A fresh HashSet is created for every class; reusing one instance would make all classes
        // share and accumulate the same field names.
        fieldSet = new HashSet<String>();
        fieldSet.add("world");
        mapClassWithInjectionNameToFieldSet.put("com.ellarel.jomparking.fragments.HomeFragment", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("wallet");
        fieldSet.add("user");
        // The "wallet" and "user" field names pair with the Wallet and User type names added in
        // fillBindableClasses.
        mapClassWithInjectionNameToFieldSet.put("com.ellarel.jomparking.pojo.World", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("activity");
        mapClassWithInjectionNameToFieldSet.put("com.ellarel.jomparking.SignupActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("world");
        mapClassWithInjectionNameToFieldSet.put("com.ellarel.jomparking.tabs.TabActiveParking", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("rootView");
        mapClassWithInjectionNameToFieldSet.put("com.ellarel.jomparking.tabs.TabTopupHistory", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("world");
        mapClassWithInjectionNameToFieldSet.put("com.ellarel.jomparking.JomparkingActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("world");
        mapClassWithInjectionNameToFieldSet.put("com.ellarel.jomparking.helper.DrawerItemClickListener", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("world");
        mapClassWithInjectionNameToFieldSet.put("com.ellarel.jomparking.LoginActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("world");
        mapClassWithInjectionNameToFieldSet.put("com.ellarel.jomparking.fragments.MyCarsFragment", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("world");
        mapClassWithInjectionNameToFieldSet.put("com.ellarel.jomparking.tabs.TabParkACar", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("world");
        mapClassWithInjectionNameToFieldSet.put("com.ellarel.jomparking.fragments.TopupFragment", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("rootView");
        mapClassWithInjectionNameToFieldSet.put("com.ellarel.jomparking.tabs.TabParkingHistory", fieldSet);

        // Same get-or-create step for the view annotation; class names already used in the Inject
        // table, such as SignupActivity and LoginActivity, do not clash because each annotation
        // has its own inner map.
        annotationClassName = "roboguice.inject.InjectView";
        if ((mapClassWithInjectionNameToFieldSet = mapAnnotationToMapClassWithInjectionNameToFieldSet.get(annotationClassName)) == null)
            mapAnnotationToMapClassWithInjectionNameToFieldSet.put(annotationClassName, mapClassWithInjectionNameToFieldSet = new HashMap<String, Set<String>>());
        Set<String> InjectViewSet;

        InjectViewSet = new HashSet<String>();
        InjectViewSet.add("txtVersion");
        mapClassWithInjectionNameToFieldSet.put("com.ellarel.jomparking.AboutActivity", InjectViewSet);

        InjectViewSet = new HashSet<String>();
        InjectViewSet.add("editTextIC");
        InjectViewSet.add("editTextPassword");
        InjectViewSet.add("editTextRePassword");
        InjectViewSet.add("editTextEmail");
        InjectViewSet.add("btnSignup");
        InjectViewSet.add("editTextPhone");
        InjectViewSet.add("editTextFullName");
        InjectViewSet.add("editTextUsername");
        // Matches the eight @InjectView fields of SignupActivity; its injected "activity" field is
        // listed under the Inject table instead.
        mapClassWithInjectionNameToFieldSet.put("com.ellarel.jomparking.SignupActivity", InjectViewSet);

        InjectViewSet = new HashSet<String>();
        InjectViewSet.add("mainContainer");
        InjectViewSet.add("txtUsername");
        InjectViewSet.add("drawerLayout");
        InjectViewSet.add("txtFullName");
        InjectViewSet.add("mDrawerList");
        InjectViewSet.add("leftDrawer");
        mapClassWithInjectionNameToFieldSet.put("com.ellarel.jomparking.JomparkingActivity", InjectViewSet);

        InjectViewSet = new HashSet<String>();
        InjectViewSet.add("editTextPassword");
        InjectViewSet.add("btnLogin");
        InjectViewSet.add("editTextUsername");
        mapClassWithInjectionNameToFieldSet.put("com.ellarel.jomparking.LoginActivity", InjectViewSet);

        InjectViewSet = new HashSet<String>();
        InjectViewSet.add("editTextPhone");
        InjectViewSet.add("btnConfirm");
        InjectViewSet.add("editTextCountryCode");
        mapClassWithInjectionNameToFieldSet.put("com.ellarel.jomparking.ConfirmationActivity", InjectViewSet);

    }

    /**
     * Left empty, so no method-level injection points are recorded and the passed map is not
     * changed.
     */
    @Override
    public void fillAnnotationClassesAndMethods(HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToMethodsSet) {

    }

    /**
     * Also empty: no constructor injection points are recorded.
     */
    @Override
    public void fillAnnotationClassesAndConstructors(HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToConstructorsSet) {

    }

    /**
     * These 14 names are exactly the union of the class keys written to the Inject and InjectView
     * tables above, so a class added to either table would need adding here too to stay in step.
     */
    @Override
    public void fillClassesContainingInjectionPointSet(HashSet<String> classesContainingInjectionPointsSet) {
        classesContainingInjectionPointsSet.add("com.ellarel.jomparking.fragments.HomeFragment");
        classesContainingInjectionPointsSet.add("com.ellarel.jomparking.AboutActivity");
        classesContainingInjectionPointsSet.add("com.ellarel.jomparking.SignupActivity");
        classesContainingInjectionPointsSet.add("com.ellarel.jomparking.tabs.TabTopupHistory");
        classesContainingInjectionPointsSet.add("com.ellarel.jomparking.JomparkingActivity");
        classesContainingInjectionPointsSet.add("com.ellarel.jomparking.LoginActivity");
        classesContainingInjectionPointsSet.add("com.ellarel.jomparking.fragments.MyCarsFragment");
        classesContainingInjectionPointsSet.add("com.ellarel.jomparking.pojo.World");
        classesContainingInjectionPointsSet.add("com.ellarel.jomparking.tabs.TabActiveParking");
        classesContainingInjectionPointsSet.add("com.ellarel.jomparking.helper.DrawerItemClickListener");
        classesContainingInjectionPointsSet.add("com.ellarel.jomparking.tabs.TabParkACar");
        classesContainingInjectionPointsSet.add("com.ellarel.jomparking.ConfirmationActivity");
        classesContainingInjectionPointsSet.add("com.ellarel.jomparking.fragments.TopupFragment");
        classesContainingInjectionPointsSet.add("com.ellarel.jomparking.tabs.TabParkingHistory");
    }

    /**
     * Adds type names, not instance names; they include the declared types of injected fields
     * shown elsewhere, such as World, Activity, EditText and Button.
     */
    @Override
    public void fillBindableClasses(HashSet<String> injectedClasses) {
        injectedClasses.add("com.ellarel.jomparking.pojo.World");
        injectedClasses.add("com.ellarel.jomparking.pojo.Wallet");
        injectedClasses.add("android.widget.TextView");
        injectedClasses.add("com.ellarel.jomparking.pojo.User");
        injectedClasses.add("android.widget.FrameLayout");
        injectedClasses.add("android.view.View");
        injectedClasses.add("android.widget.Button");
        injectedClasses.add("android.widget.RelativeLayout");
        injectedClasses.add("android.widget.ListView");
        injectedClasses.add("android.app.Activity");
        injectedClasses.add("android.widget.EditText");
        injectedClasses.add("android.support.v4.widget.DrawerLayout");
        // The two FragmentManager names depend on FragmentUtil flags read at call time, and each
        // is added only when its flag is true.
        if (FragmentUtil.hasNative) {
            injectedClasses.add("android.app.FragmentManager");
        }
        if (FragmentUtil.hasSupport) {
            injectedClasses.add("android.support.v4.app.FragmentManager");
        }
    }

}
