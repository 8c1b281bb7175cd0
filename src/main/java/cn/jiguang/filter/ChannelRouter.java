/*
 * Answers whether an integer key is active or pending. It maps the key to one or more ids and
 * checks those ids against ChannelFilter's working lists. One instance is built on the first
 * getInstance() call, and its constructor fills the fixed routes table and then calls
 * ChannelFilter.refresh(). applyBundle() feeds two lists from a Bundle into
 * ChannelFilter.update(). Each query first requires ChannelFilter.isAllowed() to accept the key's
 * destination.
 */
package cn.jiguang.filter;

import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import cn.jiguang.report2.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelRouter {
    /**
     * The list stored under KEY_LIST_A becomes update()'s newIds, and the one under KEY_LIST_B
     * becomes its newPending.
     */
    public static String KEY_LIST_A;
    public static String KEY_LIST_B;
    private static String TAG;

    static {
        ChannelRouter.KEY_LIST_A = "";
        ChannelRouter.KEY_LIST_B = "";
        ChannelRouter.TAG = "";
    }

    /**
     * Maps a key either to an ArrayList of Integer ids or to a single Integer. Several keys share
     * one list instance; for example, routeB serves six keys.
     */
    private HashMap routes;

    ChannelRouter() {
        this.routes = new HashMap();
        ArrayList route = new ArrayList();
        route.add(2000);
        route.add(3000);
        route.add(1000);
        this.routes.put(1502, route);
        ArrayList routeB = new ArrayList();
        routeB.add(2001);
        routeB.add(3001);
        routeB.add(1001);
        this.routes.put(1100, routeB);
        this.routes.put(1101, routeB);
        this.routes.put(1104, routeB);
        this.routes.put(1112, routeB);
        this.routes.put(1110, routeB);
        this.routes.put(1102, routeB);
        this.routes.put(1013, 3003);
        this.routes.put(2009, 3003);
        this.routes.put(1014, 3004);
        ArrayList routeC = new ArrayList();
        routeC.add(3005);
        routeC.add(2006);
        this.routes.put(1017, routeC);
        this.routes.put(2012, routeC);
        ArrayList routeD = new ArrayList();
        routeD.add(1009);
        routeD.add(2005);
        routeD.add(3006);
        this.routes.put(1009, routeD);
        this.routes.put(2006, routeD);
        this.routes.put(1015, 3007);
        this.routes.put(1011, 3008);
        this.routes.put(2008, 3008);
        ArrayList routeE = new ArrayList();
        routeE.add(2009);
        routeE.add(3009);
        routeE.add(1005);
        this.routes.put(2007, routeE);
        ArrayList routeF = new ArrayList();
        routeF.add(2003);
        routeF.add(3010);
        routeF.add(1012);
        this.routes.put(1505, routeF);
        ArrayList routeG = new ArrayList();
        routeG.add(1006);
        routeG.add(2010);
        routeG.add(3011);
        this.routes.put(1608, routeG);
        ArrayList routeH = new ArrayList();
        routeH.add(2004);
        routeH.add(3012);
        routeH.add(1007);
        this.routes.put(1601, routeH);
        ArrayList routeI = new ArrayList();
        routeI.add(1008);
        routeI.add(2011);
        routeI.add(3013);
        this.routes.put(1501, routeI);
        ArrayList routeJ = new ArrayList();
        routeJ.add(2007);
        routeJ.add(3014);
        routeJ.add(1003);
        this.routes.put(2004, routeJ);
        ArrayList routeK = new ArrayList();
        routeK.add(2008);
        routeK.add(3015);
        routeK.add(1004);
        this.routes.put(1012, routeK);
        ArrayList routeL = new ArrayList();
        routeL.add(3016);
        routeL.add(1010);
        routeL.add(2012);
        this.routes.put(2005, routeL);
        ArrayList routeM = new ArrayList();
        routeM.add(3017);
        routeM.add(1011);
        routeM.add(2013);
        this.routes.put(2201, routeM);
        // Runs after the table is built, during Holder's class initialization, so ChannelFilter's
        // lists are populated before any query.
        ChannelFilter.refresh();
    }

    /**
     * Holder initializes only when first referenced here. JVM class initialization runs its static
     * block once, even under concurrent calls.
     */
    public static ChannelRouter getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * A null or empty bundle changes nothing. A missing key gives null, which update() treats as
     * empty. A value that is not an ArrayList throws ClassCastException, which is caught and
     * logged.
     */
    public synchronized void applyBundle(Bundle bundle) {
        LogHelper.debug(ChannelRouter.TAG, StringDecoder._se_v1("").intern() + bundle);
        if (bundle != null) {
            try {
                if (bundle.size() == 0) {
                    return;
                }
                ChannelFilter.update((ArrayList) bundle.getSerializable(ChannelRouter.KEY_LIST_A), (ArrayList) bundle.getSerializable(ChannelRouter.KEY_LIST_B));
                LogHelper.debug(ChannelRouter.TAG, StringDecoder._se_v1("").intern() + ChannelFilter.pendingIds);
                LogHelper.debug(ChannelRouter.TAG, StringDecoder._se_v1("").intern() + ChannelFilter.activeIds);
            } catch (Throwable t) {
                LogHelper.debug(ChannelRouter.TAG, StringDecoder._se_v1("").intern() + t);
            }
            return;
        }
    }

    /**
     * Returns false for an unknown key, for a destination isAllowed() rejects, or on any
     * Throwable. A list destination is active when any of its ids is in activeIds, tested on a
     * copy. For example, key 1502 maps to [2000, 3000, 1000], which returns true right after
     * refresh() with all groups enabled.
     */
    public synchronized boolean isActive(int key) {
        boolean active = false;
        try {
            if (!this.routes.containsKey(key)) {
                return false;
            }
            Object dest = this.routes.get(key);
            if (!ChannelFilter.isAllowed(dest)) {
                return false;
            }
            if (dest instanceof List) {
                List keys = (List) dest;
                ArrayList<Integer> common = new ArrayList<Integer>(ChannelFilter.activeIds);
                common.retainAll(keys);
                return !common.isEmpty();
            }
            // A single destination, such as 3003 for key 1013, is compared by Integer equality.
            return ChannelFilter.activeIds.contains(dest);
        } catch (Throwable t) {
            return active;
        }
    }

    /**
     * Mirrors isActive() against pendingIds. That list is empty right after refresh(), so every
     * key returns false until update() fills it.
     */
    public synchronized boolean isPending(int key) {
        boolean pending = false;
        try {
            if (!this.routes.containsKey(key)) {
                return false;
            }
            Object dest = this.routes.get(key);
            if (!ChannelFilter.isAllowed(dest)) {
                return false;
            }
            if (dest instanceof List) {
                List keys = (List) dest;
                ArrayList<Integer> common = new ArrayList<Integer>(ChannelFilter.pendingIds);
                common.retainAll(keys);
                return !common.isEmpty();
            }
            return ChannelFilter.pendingIds.contains(dest);
        } catch (Throwable t) {
            LogHelper.debug(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + t);
            return pending;
        }
    }

    private static class Holder {
        public static final ChannelRouter INSTANCE;

        static {
            INSTANCE = new ChannelRouter();
        }
    }
}
