/*
 * Describes a floor-map hall: its name, prefix, camera position, rotation, colour, id and a
 * compatibility flag. getInteractiveHalls builds halls either from database map rows or from
 * hard-coded compatibility halls for particular namespace ids. getDefaultColor maps those
 * namespaces' prefixes to fill colours, and Coloriser uses the same lookup for booth colours.
 * Halls cross process boundaries as a Bundle written by writeToParcel and read back by the Parcel
 * constructor under matching keys. They sort by name.
 */
package com.allerio.android.mapping.d2.containers;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.allerio.android.R;
import com.allerio.android.mapping.d2.containers.mapItems.abstracts.AbstractMapItem;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.utils.string.StringUtils;

import java.util.LinkedHashMap;

import uk.co.alt236.easycursor.EasyCursor;

public class InteractiveHall implements Comparable<InteractiveHall>, Parcelable {

    /**
     * The id -1 marks compatibility halls, and isThisFromThisHall treats it as matching any hall
     * on either side.
     */
    public static final long COMPATIBILITY_HALL_ID = -1;
    private String name;
    private String prefix;
    private float x;
    private float y;
    private float z;
    /**
     * Rotation is only ever set from a database row or a parcel; the other constructors leave it
     * at 0.
     */
    private double rotation = 0;
    private long id;
    private int colour;
    private final boolean compatibility;

    /**
     * Parcelable needs this CREATOR; it hands each parcel to the Parcel constructor.
     */
    public static final Creator<InteractiveHall> CREATOR
        = new Creator<InteractiveHall>() {
        @Override
        public InteractiveHall createFromParcel(final Parcel in) {
            return new InteractiveHall(in);
        }

        @Override
        public InteractiveHall[] newArray(final int size) {
            return new InteractiveHall[size];
        }
    };

    /**
     * Halls built this way get a null prefix and zero coordinates and colour until the database
     * loader assigns those fields directly.
     */
    public InteractiveHall(final String name, final long hallId) {
        this.name = name;
        this.id = hallId;

        // A hall built from a name and id comes from the database (as opposed to mocked up)
        this.compatibility = false;
    }

    /**
     * Only compatibility halls get an id here, set to -1. A non-compatibility hall built by this
     * constructor keeps id 0.
     */
    public InteractiveHall(final String name, final String prefix, final float x, final float y, final float z, final int colour, final boolean compatibility) {
        this.name = name;
        this.prefix = prefix;
        this.x = x;
        this.y = y;
        this.z = z;
        this.colour = colour;
        this.compatibility = compatibility;

        if (compatibility) {
            this.id = InteractiveHall.COMPATIBILITY_HALL_ID;
        }
    }

    /**
     * The keys must match those in writeToParcel. A missing key reads as the Bundle default of 0,
     * false or null.
     */
    public InteractiveHall(final Parcel in) {
        Bundle data = in.readBundle();
        this.name = data.getString("name");
        this.prefix = data.getString("prefix");
        this.x = data.getFloat("x");
        this.y = data.getFloat("y");
        this.z = data.getFloat("z");
        this.colour = data.getInt("colour");
        this.rotation = data.getDouble("rotation");
        this.id = data.getLong("id");
        this.compatibility = data.getBoolean("compatibility");
    }

    /**
     * Reads map rows from the database into halls keyed by hall name. A later row with a duplicate
     * name replaces the earlier hall but keeps its original position in the LinkedHashMap. The
     * cursor is closed after the loop.
     */
    private static LinkedHashMap<String, InteractiveHall> getInteractiveHalls(final Context context) {
        LinkedHashMap<String, InteractiveHall> toReturn = new LinkedHashMap<>();

        GenieConnectDatabase db = DataStoreSingleton.getInstance(context).getDB();
        EasyCursor halls = db.getMaps().getMaps(1);
        // moveToFirst returns false on an empty cursor, so no rows yields an empty map.
        boolean foundHall = halls.moveToFirst();
        String name, colour;
        InteractiveHall tmpHall;
        while (foundHall) {
            name = halls.getString(halls.getColumnIndexOrThrow("name"));
            tmpHall = new InteractiveHall(name, halls.getLong(halls.getColumnIndexOrThrow("id")));
            // The camera columns are read with getLong, so they arrive as whole numbers before the
            // float cast.
            tmpHall.x = (float) halls.getLong(halls.getColumnIndexOrThrow("cameraX"));
            tmpHall.y = (float) halls.getLong(halls.getColumnIndexOrThrow("cameraY"));
            tmpHall.z = (float) halls.getLong(halls.getColumnIndexOrThrow("cameraZ"));
            tmpHall.rotation = halls.getLong(halls.getColumnIndexOrThrow("rotationOffset"));

            //Colour
            colour = halls.optString("colour");
            // The colour column is optional; a missing, blank or unparseable value becomes
            // transparent.
            tmpHall.colour = tryColour(context, colour);

            toReturn.put(tmpHall.name, tmpHall);
            foundHall = halls.moveToNext();
        }

        DbHelper.close(halls);
        return toReturn;
    }

    //Assume transparent on failure
    private static int tryColour(Context context, String col) {
        // Starts from transparent, which is kept when the string is empty or Color.parseColor
        // throws. Unlike Coloriser.tryColour, there is no "-1" marker and no black or white
        // substitution.
        int toReturn = context.getResources().getColor(android.R.color.transparent);
        if (StringUtils.has(col)) {
            try {
                toReturn = Color.parseColor(col);
            } catch (Exception ex) {
                //Ignore as set above
            }
        }
        return toReturn;
    }

    /**
     * The two hard-coded namespaces return halls keyed by prefix, while the database path returns
     * halls keyed by name, so callers see different key kinds depending on the namespace.
     */
    public static LinkedHashMap<String, InteractiveHall> getInteractiveHalls(final Context context, long ngId) {
        LinkedHashMap<String, InteractiveHall> toReturn = new LinkedHashMap<>();

        // Hard coded halls for compatibility mode
        if (ngId == 10015) {
            // Each hard-coded hall takes its colour from getDefaultColor with its own prefix, so
            // booths coloured by prefix in Coloriser match their hall.
            toReturn.put("n", new InteractiveHall("North", "n", 3190, 579, 0, getDefaultColor(context, ngId, "n"),true));
            toReturn.put("s", new InteractiveHall("South", "s", 3190, 1770, 0, getDefaultColor(context, ngId, "s"),true));
            toReturn.put("vs", new InteractiveHall("Vehicle Display", "vs", 1296, 1770, 0, getDefaultColor(context, ngId, "vs"),true));


        }
        else if (ngId  == 11014) {
            toReturn.put("1", new InteractiveHall("Hall 1", "1", 1370, 2485, 0, getDefaultColor(context, ngId, "1"),true));
            toReturn.put("2", new InteractiveHall("Hall 2", "2", 950, 1500, 0, getDefaultColor(context, ngId, "2"),true));
            toReturn.put("3", new InteractiveHall("Hall 3", "3", 1550, 600, 0, getDefaultColor(context, ngId, "3"),true));
            toReturn.put("4", new InteractiveHall("Hall 4", "4", 1425, 300, 0, getDefaultColor(context, ngId, "4"),true));
            toReturn.put("5", new InteractiveHall("Hall 5", "5", 1988, 1394, 0, getDefaultColor(context, ngId, "5"),true));
            toReturn.put("6", new InteractiveHall("Hall 6", "6", 3180, 880, 0, getDefaultColor(context, ngId, "6"),true));
        }

        //Get from Database
        else {
            toReturn = getInteractiveHalls(context);
        }
        return toReturn;
    }

    /**
     * Exact, case-sensitive match on namespace and prefix. Returns -1 when nothing matches, which
     * callers test for; Coloriser lowercases the mapId before calling.
     */
    public static int getDefaultColor(Context context, long ngId, String mapId) {
        if (ngId == 10015) {
            if ("n".equals(mapId)) {
                return context.getResources().getColor(R.color.map_booth_fill_2);
            }
            else if ("s".equals(mapId)) {
                return context.getResources().getColor(R.color.map_booth_fill_3);
            }
            else if ("vs".equals(mapId)) {
                return context.getResources().getColor(R.color.map_booth_fill_4);
            }

        }
        else if (ngId  == 11014) {
            if ("1".equals(mapId)) {
                return context.getResources().getColor(R.color.map_booth_fill_1);
            }
            else if ("2".equals(mapId)) {
                return context.getResources().getColor(R.color.map_booth_fill_2);
            }
            else if ("3".equals(mapId)) {
                return context.getResources().getColor(R.color.map_booth_fill_3);
            }
            else if ("4".equals(mapId)) {
                return context.getResources().getColor(R.color.map_booth_fill_4);
            }
            else if ("5".equals(mapId)) {
                return context.getResources().getColor(R.color.map_booth_fill_5);
            }
            else if ("6".equals(mapId)) {
                return context.getResources().getColor(R.color.map_booth_fill_6);
            }
        }

        return -1;
    }

    /**
     * Returns one catch-all compatibility hall with an empty prefix for two namespaces, and null
     * for every other namespace, which callers must handle.
     */
    public static InteractiveHall getDefaultHall(final Context context, long ngId) {
        if (ngId == 22051) {
            return new InteractiveHall("Floorplans", "", 2000, 2000, 0, context.getResources().getColor(R.color.map_booth_fill_default),true);
        }
        else if (ngId  == 101033) {
            return new InteractiveHall("Floorplans", "", 700, 760, 0, context.getResources().getColor(R.color.map_booth_fill_default),true);
        }

        return null;
    }

    /**
     * @return the x
     */
    public float getX() {
        return this.x;
    }

    /**
     * @return the y
     */
    public float getY() {
        return this.y;
    }

    /**
     * @return the name
     */
    public String getName() {
        return this.name;
    }

    /**
     * @return the colour
     */
    public int getColour() {
        return this.colour;
    }

    /**
     * @return the id
     */
    public long getId() {
        return id;
    }

    /**
     * @return the compatibility
     */
    public boolean isCompatibility() {
        return this.compatibility;
    }

    @Override
    public int compareTo(final InteractiveHall another) {
        // Orders halls by name with String.compareTo, which is case-sensitive, so "Hall 2" sorts
        // before "hall 1".
        return name.compareTo(another.name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        // Every field goes into a single Bundle, so the read side depends on the key names rather
        // than on write order.
        Bundle b = new Bundle();
        b.putString("name", name);
        b.putString("prefix", prefix);
        b.putFloat("x", x);
        b.putFloat("y", y);
        b.putFloat("z", z);
        b.putInt("colour", colour);
        b.putDouble("rotation", rotation);
        b.putLong("id", id);
        b.putBoolean("compatibility", compatibility);
        out.writeBundle(b);
    }

    public static boolean isThisFromThisHall(AbstractMapItem item, long id) {
        // A null item gives false. Otherwise the result is true when the item's hall id equals id,
        // or when either the item's hall id or id is the compatibility id -1.
        boolean toReturn = false;
        if (item == null) {
        }
        else if (item.getHallId() == id) {
            toReturn = true;
        }
        else if (item.getHallId() == InteractiveHall.COMPATIBILITY_HALL_ID) {
            toReturn = true;
        }
        else if (id == InteractiveHall.COMPATIBILITY_HALL_ID) {
            toReturn = true;
        }

        return toReturn;
    }
}
