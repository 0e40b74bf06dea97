/*
 * Exposes one download task across process boundaries through Android Binder, with sixteen getters
 * that return task state, an error code, or further remote interfaces. DownloadAidlTaskStub is the
 * receiving side: onTransact matches each incoming transaction code to a getter and writes the
 * result into the reply parcel. DownloadAidlTaskProxy is the calling side: each getter writes the
 * interface token and arguments, sends the matching code, then reads the reply back in the same
 * order. The stub and the proxy must agree on every code, argument order and reply layout, so
 * changing one side means changing the other.
 */
package com.ss.android.socialbase.downloader.model;

import app.download.aidl.RemoteDownloadChecker;
import app.download.aidl.RemoteSizeProvider;
import app.download.aidl.RemoteListPredicate;
import app.download.aidl.RemoteSegmentChecker;
import app.download.aidl.ChunkCountCalculator;
import app.download.aidl.FileUriProvider;
import app.download.aidl.DownloadAidlListener;
import app.download.aidl.DownloadMonitorDepend;
import app.download.aidl.DownloadInterceptor2;
import app.download.aidl.DownloadDepend;
import app.download.aidl.CompleteHandler;
import app.download.aidl.RemoteCallback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Each getter is bound to a fixed transaction code that appears in both onTransact and the proxy,
 * and the code order differs from the order of declaration here (for example, getDownloadInfo is 1
 * and getErrorCode is 15).
 */
public interface DownloadAidlTask extends IInterface
{
	/**
	 * Sent as transaction 5 with the index as its only int argument, and the result comes back as
	 * a binder.
	 */
	DownloadAidlListener getSegment(int index)
			throws RemoteException;

	/**
	 * Sent as transaction 3, and the reply holds a single int after the exception header.
	 */
	int getSegmentStatus(int index)
			throws RemoteException;

	/**
	 * Sent as transaction 4, and the two ints are written and read in the order start, then end.
	 */
	DownloadAidlListener getSegmentInRange(int start, int end)
			throws RemoteException;

	/**
	 * Sent as transaction 1, with a null result carried as a leading 0 and no payload.
	 */
	DownloadInfo getDownloadInfo()
			throws RemoteException;

	ChunkCountCalculator getListener()
			throws RemoteException;

	RemoteCallback getNotifier()
			throws RemoteException;

	/**
	 * Sent as transaction 16, the only index-taking getter numbered after getErrorCode.
	 */
	CompleteHandler getRecord(int index)
			throws RemoteException;

	RemoteDownloadChecker getDispatcher()
			throws RemoteException;

	DownloadInterceptor2 getScheduler()
			throws RemoteException;

	DownloadDepend getRequestHandler()
			throws RemoteException;

	RemoteListPredicate getStorage()
			throws RemoteException;

	RemoteSizeProvider getMonitor()
			throws RemoteException;

	RemoteSegmentChecker getSettings()
			throws RemoteException;

	DownloadMonitorDepend getCallbackHub()
			throws RemoteException;

	FileUriProvider getHeaderProvider()
			throws RemoteException;

	/**
	 * Sent as transaction 15, and the reply is a plain int.
	 */
	int getErrorCode()
			throws RemoteException;

	/**
	 * Subclasses supply the sixteen getters, and this class only turns transactions into calls on
	 * them and turns their results back into reply parcels.
	 */
	abstract class DownloadAidlTaskStub extends Binder implements DownloadAidlTask {
		public DownloadAidlTaskStub() {
			// Registers this object under the descriptor, so that queryLocalInterface in the same
			// process finds it and asInterface can skip parceling.
			attachInterface(this, "com.ss.android.socialbase.downloader.model.DownloadAidlTask");
		}

		/**
		 * Returns null for a null binder, the local object itself when the binder lives in this
		 * process, and otherwise a proxy that forwards each call through transact.
		 */
		public static DownloadAidlTask asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iInterface = obj.queryLocalInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
			if (iInterface != null && (iInterface instanceof DownloadAidlTask)) {
				return (DownloadAidlTask) iInterface;
			}
			return new DownloadAidlTaskProxy(obj);
		}

		/**
		 * Used by every proxy method when transact reports that the code was not handled.
		 */
		public static DownloadAidlTask getDefaultImpl() {
			return DownloadAidlTaskProxy.defaultImpl;
		}

		@Override // android.os.IInterface
		public IBinder asBinder() {
			return this;
		}

		/**
		 * For each known code, enforceInterface first checks the token that the proxy wrote with
		 * writeInterfaceToken, and then the arguments are read in the order the proxy wrote them.
		 * writeNoException has to come before the result, because the proxy calls readException
		 * before it reads any value.
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			IInterface iInterface;
			// interface descriptor query
			if (code == 1598968902) {
				reply.writeString("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
				return true;
			}
			// Starts as null, so a null interface result is written as a null binder, which the
			// proxy's asInterface turns back into null.
			IBinder iBinder = null;
			switch (code) {
				case 1:
					data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
					DownloadInfo downloadInfo = getDownloadInfo();
					reply.writeNoException();
					// Writes a 1 marker before the parcelable, or a 0 for null, and the proxy's
					// getDownloadInfo reads this marker to decide whether to call
					// createFromParcel.
					if (downloadInfo != null) {
						reply.writeInt(1);
						downloadInfo.writeToParcel(reply, 1);
					} else {
						reply.writeInt(0);
					}
					return true;
				case 2:
					data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
					iInterface = getListener();
					reply.writeNoException();
					if (iInterface != null) {
						iBinder = iInterface.asBinder();
					}
					reply.writeStrongBinder(iBinder);
					return true;
				case 3:
					data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
					int segmentStatus = getSegmentStatus(data.readInt());
					reply.writeNoException();
					reply.writeInt(segmentStatus);
					return true;
				case 4:
					data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
					// Java evaluates the arguments left to right, so the first readInt is start
					// and the second is end, which matches the proxy's write order.
					iInterface = getSegmentInRange(data.readInt(), data.readInt());
					reply.writeNoException();
					if (iInterface != null) {
						iBinder = iInterface.asBinder();
					}
					reply.writeStrongBinder(iBinder);
					return true;
				case 5:
					data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
					iInterface = getSegment(data.readInt());
					reply.writeNoException();
					if (iInterface != null) {
						iBinder = iInterface.asBinder();
					}
					reply.writeStrongBinder(iBinder);
					return true;
				case 6:
					data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
					iInterface = getNotifier();
					reply.writeNoException();
					if (iInterface != null) {
						iBinder = iInterface.asBinder();
					}
					reply.writeStrongBinder(iBinder);
					return true;
				case 7:
					data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
					iInterface = getDispatcher();
					reply.writeNoException();
					if (iInterface != null) {
						iBinder = iInterface.asBinder();
					}
					reply.writeStrongBinder(iBinder);
					return true;
				case 8:
					data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
					iInterface = getScheduler();
					reply.writeNoException();
					if (iInterface != null) {
						iBinder = iInterface.asBinder();
					}
					reply.writeStrongBinder(iBinder);
					return true;
				case 9:
					data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
					iInterface = getRequestHandler();
					reply.writeNoException();
					if (iInterface != null) {
						iBinder = iInterface.asBinder();
					}
					reply.writeStrongBinder(iBinder);
					return true;
				case 10:
					data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
					iInterface = getStorage();
					reply.writeNoException();
					if (iInterface != null) {
						iBinder = iInterface.asBinder();
					}
					reply.writeStrongBinder(iBinder);
					return true;
				case 11:
					data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
					iInterface = getMonitor();
					reply.writeNoException();
					if (iInterface != null) {
						iBinder = iInterface.asBinder();
					}
					reply.writeStrongBinder(iBinder);
					return true;
				case 12:
					data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
					iInterface = getSettings();
					reply.writeNoException();
					if (iInterface != null) {
						iBinder = iInterface.asBinder();
					}
					reply.writeStrongBinder(iBinder);
					return true;
				case 13:
					data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
					iInterface = getCallbackHub();
					reply.writeNoException();
					if (iInterface != null) {
						iBinder = iInterface.asBinder();
					}
					reply.writeStrongBinder(iBinder);
					return true;
				case 14:
					data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
					iInterface = getHeaderProvider();
					reply.writeNoException();
					if (iInterface != null) {
						iBinder = iInterface.asBinder();
					}
					reply.writeStrongBinder(iBinder);
					return true;
				case 15:
					data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
					int errorCode = getErrorCode();
					reply.writeNoException();
					reply.writeInt(errorCode);
					return true;
				case 16:
					data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
					iInterface = getRecord(data.readInt());
					reply.writeNoException();
					if (iInterface != null) {
						iBinder = iInterface.asBinder();
					}
					reply.writeStrongBinder(iBinder);
					return true;
				// Codes outside 1 to 16 go to Binder's own handling.
				default:
					return super.onTransact(code, data, reply, flags);
			}
		}

		/**
		 * Wraps a binder from another process, and each method packs its arguments, calls transact
		 * synchronously with flags 0, and unpacks the reply.
		 */
		private static class DownloadAidlTaskProxy implements DownloadAidlTask {
			/**
			 * Target of every transact call, and it is also returned as is by asBinder.
			 */
			private IBinder remote;
			/**
			 * Optional fallback implementation that takes over when the remote side returns false
			 * from transact.
			 */
			public static DownloadAidlTask defaultImpl;

			DownloadAidlTaskProxy(IBinder iBinder) {
				remote = iBinder;
			}

			@Override
			public DownloadAidlListener getSegment(int index)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
					data.writeInt(index);
					IBinder iBinder = remote;
					// transact returning false means the remote side did not handle the code, and
					// in that case the call goes to defaultImpl with the same arguments if one is
					// set.
					if (!iBinder.transact(5, data, reply, 0) && DownloadAidlTaskStub.getDefaultImpl() != null) {
						return DownloadAidlTaskStub.getDefaultImpl().getSegment(index);
					}
					// Throws again here any exception that the remote side wrote in place of
					// writeNoException, so the result is only read after a successful call.
					reply.readException();
					// asInterface on the returned binder gives null for a null binder, a local
					// object in the same process, or another proxy.
					return DownloadAidlListener.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int getSegmentStatus(int index)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
					data.writeInt(index);
					IBinder iBinder = remote;
					if (!iBinder.transact(3, data, reply, 0) && DownloadAidlTaskStub.getDefaultImpl() != null) {
						return DownloadAidlTaskStub.getDefaultImpl().getSegmentStatus(index);
					}
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public DownloadAidlListener getSegmentInRange(int start, int end)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
					data.writeInt(start);
					data.writeInt(end);
					IBinder iBinder = remote;
					if (!iBinder.transact(4, data, reply, 0) && DownloadAidlTaskStub.getDefaultImpl() != null) {
						return DownloadAidlTaskStub.getDefaultImpl().getSegmentInRange(start, end);
					}
					reply.readException();
					return DownloadAidlListener.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public DownloadInfo getDownloadInfo()
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
					IBinder iBinder = remote;
					if (!iBinder.transact(1, data, reply, 0) && DownloadAidlTaskStub.getDefaultImpl() != null) {
						return DownloadAidlTaskStub.getDefaultImpl().getDownloadInfo();
					}
					reply.readException();
					// Mirrors the stub's marker, where a 0 gives null and any other value is
					// followed by a DownloadInfo payload.
					return reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override // android.os.IInterface
			public IBinder asBinder() {
				// Returns the wrapped remote binder rather than this proxy, so passing the proxy
				// on to another call sends the original binder.
				return remote;
			}

			@Override
			public ChunkCountCalculator getListener()
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
					IBinder iBinder = remote;
					// Transaction 2 takes no arguments, and the reply is a binder turned into a
					// ChunkCountCalculator.
					if (!iBinder.transact(2, data, reply, 0) && DownloadAidlTaskStub.getDefaultImpl() != null) {
						return DownloadAidlTaskStub.getDefaultImpl().getListener();
					}
					reply.readException();
					return ChunkCountCalculator.ChunkCountCalculatorStub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public RemoteCallback getNotifier()
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
					IBinder iBinder = remote;
					if (!iBinder.transact(6, data, reply, 0) && DownloadAidlTaskStub.getDefaultImpl() != null) {
						return DownloadAidlTaskStub.getDefaultImpl().getNotifier();
					}
					reply.readException();
					return RemoteCallback.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public CompleteHandler getRecord(int index)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
					data.writeInt(index);
					IBinder iBinder = remote;
					// Code 16 has to match case 16 in onTransact, even though this method is
					// declared near the middle of the interface.
					if (!iBinder.transact(16, data, reply, 0) && DownloadAidlTaskStub.getDefaultImpl() != null) {
						return DownloadAidlTaskStub.getDefaultImpl().getRecord(index);
					}
					reply.readException();
					return CompleteHandler.CompleteHandlerStub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public RemoteDownloadChecker getDispatcher()
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
					IBinder iBinder = remote;
					if (!iBinder.transact(7, data, reply, 0) && DownloadAidlTaskStub.getDefaultImpl() != null) {
						return DownloadAidlTaskStub.getDefaultImpl().getDispatcher();
					}
					reply.readException();
					return RemoteDownloadChecker.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public DownloadInterceptor2 getScheduler()
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
					IBinder iBinder = remote;
					if (!iBinder.transact(8, data, reply, 0) && DownloadAidlTaskStub.getDefaultImpl() != null) {
						return DownloadAidlTaskStub.getDefaultImpl().getScheduler();
					}
					reply.readException();
					return DownloadInterceptor2.InterceptorStub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public DownloadDepend getRequestHandler()
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
					IBinder iBinder = remote;
					if (!iBinder.transact(9, data, reply, 0) && DownloadAidlTaskStub.getDefaultImpl() != null) {
						return DownloadAidlTaskStub.getDefaultImpl().getRequestHandler();
					}
					reply.readException();
					return DownloadDepend.DependStub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public RemoteListPredicate getStorage()
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
					IBinder iBinder = remote;
					if (!iBinder.transact(10, data, reply, 0) && DownloadAidlTaskStub.getDefaultImpl() != null) {
						return DownloadAidlTaskStub.getDefaultImpl().getStorage();
					}
					reply.readException();
					return RemoteListPredicate.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public RemoteSizeProvider getMonitor()
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
					IBinder iBinder = remote;
					if (!iBinder.transact(11, data, reply, 0) && DownloadAidlTaskStub.getDefaultImpl() != null) {
						return DownloadAidlTaskStub.getDefaultImpl().getMonitor();
					}
					reply.readException();
					return RemoteSizeProvider.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public RemoteSegmentChecker getSettings()
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
					IBinder iBinder = remote;
					if (!iBinder.transact(12, data, reply, 0) && DownloadAidlTaskStub.getDefaultImpl() != null) {
						return DownloadAidlTaskStub.getDefaultImpl().getSettings();
					}
					reply.readException();
					return RemoteSegmentChecker.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public DownloadMonitorDepend getCallbackHub()
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
					IBinder iBinder = remote;
					if (!iBinder.transact(13, data, reply, 0) && DownloadAidlTaskStub.getDefaultImpl() != null) {
						return DownloadAidlTaskStub.getDefaultImpl().getCallbackHub();
					}
					reply.readException();
					return DownloadMonitorDepend.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public FileUriProvider getHeaderProvider()
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
					IBinder iBinder = remote;
					if (!iBinder.transact(14, data, reply, 0) && DownloadAidlTaskStub.getDefaultImpl() != null) {
						return DownloadAidlTaskStub.getDefaultImpl().getHeaderProvider();
					}
					reply.readException();
					return FileUriProvider.FileUriProviderStub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int getErrorCode()
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
					IBinder iBinder = remote;
					// Falls back to defaultImpl in the same way as the interface getters, but the
					// reply here is a bare int with no marker.
					if (!iBinder.transact(15, data, reply, 0) && DownloadAidlTaskStub.getDefaultImpl() != null) {
						return DownloadAidlTaskStub.getDefaultImpl().getErrorCode();
					}
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
