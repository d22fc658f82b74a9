// Test only: the VIP keys the backend stand-in never hands out. They lie among the tests, so no run of
// the app and no HTTP route reaches them; they change the server's in-memory state directly.
package standin.backend;

public final class VipHooks {

    private VipHooks() {
    }

    /** Marks an order paid (there is no real payment) and extends the buyer's VIP; false for no such order. */
    public static boolean markOrderPaid(BackendServer server, String sn) {
        Store store = server.store;
        synchronized (store) {
            Store.Order o = store.orders.get(sn);
            if (o == null) return false;
            if (!"finished".equals(o.status)) {
                o.status = "finished";
                o.paid = System.currentTimeMillis();
                store.extendVip(store.users.get(o.userId), store.levels.get(o.levelId).days);
            }
            return true;
        }
    }

    /** Adds a redeem code worth that many VIP days (usable once). */
    public static void addRedeemCode(BackendServer server, String code, int days) {
        synchronized (server.store) {
            server.store.redeemCodes.put(code, days);
        }
    }
}
