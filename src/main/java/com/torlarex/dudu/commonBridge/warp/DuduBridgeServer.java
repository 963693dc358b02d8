package com.torlarex.dudu.commonBridge.warp;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server side of the launcher bridge, a plain Binder without AIDL. The launcher registers its
 * callback binder with FIRST_CALL_TRANSACTION (descriptor, binder) and sends actions with
 * FIRST_CALL_TRANSACTION + 1 (descriptor, type as int, JSON); the reply holds the answer's type
 * and JSON, or -1 and null. Notices go to the callback binder as one-way FIRST_CALL_TRANSACTION
 * calls with the descriptor, the type and the JSON.
 */
public abstract class DuduBridgeServer {

    private static final String DESCRIPTOR = "com.torlarex.dudu.commonBridge.DuduBridge";
    private static final int CODE_REGISTER = IBinder.FIRST_CALL_TRANSACTION;
    private static final int CODE_ACTION = IBinder.FIRST_CALL_TRANSACTION + 1;

    /**
     * The launcher's callback binder; null until it registers.
     */
    private volatile IBinder callback;

    private final Binder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == CODE_REGISTER) {
                data.enforceInterface(DESCRIPTOR);
                callback = data.readStrongBinder();
                connectSuccess();
                return true;
            }
            if (code == CODE_ACTION) {
                data.enforceInterface(DESCRIPTOR);
                BaseWarp res;
                try {
                    res = handleAction(decodeJson((short) data.readInt(), data.readString()));
                } catch (DuduBridgeRunException | RuntimeException e) {
                    // The launcher still gets an answer: the empty reply.
                    e.printStackTrace();
                    res = null;
                }
                reply.writeInt(res == null ? -1 : res.getProtocol());
                reply.writeString(res == null ? null : encodedJson(res));
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    };

    /**
     * Answers one action of the launcher; the returned warp is the reply, null for none.
     */
    public abstract BaseWarp handleAction(BaseWarp warp) throws DuduBridgeRunException;

    public abstract void connectSuccess();

    public abstract String encodedJson(BaseWarp warp);

    public abstract BaseWarp decodeJson(short type, String json);

    /**
     * The binder a service returns from onBind.
     */
    public IBinder getInterface() {
        return binder;
    }

    public boolean isConnected() {
        IBinder c = callback;
        return c != null && c.isBinderAlive();
    }

    /**
     * Sends a warp to the registered launcher without waiting for it.
     */
    public void notice(BaseWarp warp) throws DuduBridgeRunException {
        IBinder c = callback;
        if (c == null) {
            throw new DuduBridgeRunException("No launcher is registered");
        }
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(warp.getProtocol());
            data.writeString(encodedJson(warp));
            if (!c.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, IBinder.FLAG_ONEWAY)) {
                throw new DuduBridgeRunException("The launcher did not take the notice");
            }
        } catch (RemoteException e) {
            throw new DuduBridgeRunException("The notice failed", e);
        } finally {
            data.recycle();
        }
    }
}
