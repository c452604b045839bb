package app.parcel.creators;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.CursorWindow;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

import java.util.ArrayList;

import remote.ListViewFactory;
import remote.Route;
import remote.BinderResult;
import remote.Metadata;

import app.widget.support.NavigationGate;
import app.widget.support.GateState;
import app.widget.support.ThemeDatabaseHolder;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import scrolling.ScrollTracker;
import scrolling.SpanItem;
import scrolling.SpanState;

import util.ColorBlender;

/**
 * Parcelable creator that builds one of several types, chosen by {@code type}.
 */
public final class MultiTypeCreator implements Parcelable.Creator{

    public final int type;

    public MultiTypeCreator(int i) {
        this.type = i;
    }

    public static void writeRequest(remote.ServiceRequest request, Parcel parcel, int flags) {
        int start = ColorBlender.beginObject(parcel, 20293);
        int version = request.version;
        ColorBlender.writeHeader(parcel, 1, 4);
        parcel.writeInt(version);
        int serviceId = request.serviceId;
        ColorBlender.writeHeader(parcel, 2, 4);
        parcel.writeInt(serviceId);
        int clientVersion = request.clientVersion;
        ColorBlender.writeHeader(parcel, 3, 4);
        parcel.writeInt(clientVersion);
        ColorBlender.writeString(parcel, 4, request.callerName);
        ColorBlender.writeBinder(parcel, 5, request.binder);
        ColorBlender.writeTypedArray(parcel, 6, request.scopes, flags);
        ColorBlender.writeBundle(parcel, 7, request.extras);
        ColorBlender.writeParcelable(parcel, 8, request.account, flags);
        ColorBlender.writeTypedArray(parcel, 10, request.entries, flags);
        ColorBlender.writeTypedArray(parcel, 11, request.apiEntries, flags);
        int requestFlag = request.requestFlag ? 1 : 0;
        ColorBlender.writeHeader(parcel, 12, 4);
        parcel.writeInt(requestFlag);
        int requestCode = request.requestCode;
        ColorBlender.writeHeader(parcel, 13, 4);
        parcel.writeInt(requestCode);
        int secondaryFlag = request.secondaryFlag ? 1 : 0;
        ColorBlender.writeHeader(parcel, 14, 4);
        parcel.writeInt(secondaryFlag);
        ColorBlender.writeString(parcel, 15, request.tag);
        ColorBlender.finishObject(parcel, start);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int type=this.type;
        results.ResultInfo extra=null;
        Intent intent=null;
        Bundle bundle=null;
        Account account=null;
        String text=null;
        ArrayList list=null;
        int i=0;
        boolean flag=true;
    switch (type) {
        case 0 -> {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            while (parcel.dataPosition() < end) {
                int readInt = parcel.readInt();
                char fieldId = (char) readInt;
                if (fieldId != 1) {
                    if (fieldId != 2) {
                        SafeParcelReader.skipUnknownField(parcel, readInt);
                    } else {
                        text = SafeParcelReader.createString(parcel, readInt);
                    }
                } else {
                    i = SafeParcelReader.readInt(parcel, readInt);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new Scope(text, i);
        }
        case 1 -> {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            PendingIntent pendingIntent = null;
            int statusCode = 0;
            results.ResultInfo resultInfo = null;
            while (parcel.dataPosition() < end) {
                int readInt = parcel.readInt();
                char fieldId = (char) readInt;
                if (fieldId != 1) {
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            if (fieldId != 4) {
                                SafeParcelReader.skipUnknownField(parcel, readInt);
                            } else {
                                resultInfo = (results.ResultInfo) SafeParcelReader.createParcelable(parcel, readInt, results.ResultInfo.CREATOR);
                            }
                        } else {
                            pendingIntent = (PendingIntent) SafeParcelReader.createParcelable(parcel, readInt, PendingIntent.CREATOR);
                        }
                    } else {
                        text = SafeParcelReader.createString(parcel, readInt);
                    }
                } else {
                    statusCode = SafeParcelReader.readInt(parcel, readInt);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new Status(statusCode, text, pendingIntent, resultInfo);
        }
        case 2 -> {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            String[] columns = null;
            CursorWindow[] windows = null;
            Bundle metadata = null;
            int statusCode = 0;
            int count = 0;
            while (parcel.dataPosition() < end) {
                int readInt = parcel.readInt();
                char fieldId = (char) readInt;
                if (fieldId != 1) {
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            if (fieldId != 4) {
                                if (fieldId != 1000) {
                                    SafeParcelReader.skipUnknownField(parcel, readInt);
                                } else {
                                    statusCode = SafeParcelReader.readInt(parcel, readInt);
                                }
                            } else {
                                metadata = SafeParcelReader.createBundle(parcel, readInt);
                            }
                        } else {
                            count = SafeParcelReader.readInt(parcel, readInt);
                        }
                    } else {
                        windows = (CursorWindow[]) SafeParcelReader.createTypedArray(parcel, readInt, CursorWindow.CREATOR);
                    }
                } else {
                    int size = SafeParcelReader.readSize(parcel, readInt);
                    int dataPosition = parcel.dataPosition();
                    if (size == 0) {
                        columns = null;
                    } else {
                        String[] values = parcel.createStringArray();
                        parcel.setDataPosition(dataPosition + size);
                        columns = values;
                    }
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            DataHolder dataHolder = new DataHolder(statusCode, columns, windows, count, metadata);
            dataHolder.i = new Bundle();
            int column = 0;
            while (true) {
                String[] columnNames = dataHolder.e;
                if (column < columnNames.length) {
                    dataHolder.i.putInt(columnNames[column], column);
                    column++;
                } else {
                    // Record the first row index of each cursor window and the total row count.
                    CursorWindow[] cursorWindows = dataHolder.j;
                    dataHolder.m = new int[cursorWindows.length];
                    int rowOffset = 0;
                    while (i < cursorWindows.length) {
                        dataHolder.m[i] = rowOffset;
                        int startPosition = rowOffset - cursorWindows[i].getStartPosition();
                        rowOffset += cursorWindows[i].getNumRows() - startPosition;
                        i++;
                    }
                    dataHolder.n = rowOffset;
                    return dataHolder;
                }
            }
        }
        case 3 -> {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            while (parcel.dataPosition() < end) {
                int readInt = parcel.readInt();
                char fieldId = (char) readInt;
                if (fieldId != 1) {
                    if (fieldId != 2) {
                        SafeParcelReader.skipUnknownField(parcel, readInt);
                    } else {
                        list = SafeParcelReader.createTypedList(parcel, readInt, remote.EventRecord.CREATOR);
                    }
                } else {
                    i = SafeParcelReader.readInt(parcel, readInt);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new remote.EventRecordList(i, list);
        }
        case 4 -> {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            int sourceId = -1;
            long startTime = 0;
            long endTime = 0;
            String name = null;
            String detail = null;
            int code = 0;
            int kind = 0;
            int status = 0;
            int flags = 0;
            while (parcel.dataPosition() < end) {
                int readInt = parcel.readInt();
                switch ((char) readInt) {
                    case 1 -> code = SafeParcelReader.readInt(parcel, readInt);
                    case 2 -> kind = SafeParcelReader.readInt(parcel, readInt);
                    case 3 -> status = SafeParcelReader.readInt(parcel, readInt);
                    case 4 -> startTime = SafeParcelReader.readLong(parcel, readInt);
                    case 5 -> endTime = SafeParcelReader.readLong(parcel, readInt);
                    case 6 -> name = SafeParcelReader.createString(parcel, readInt);
                    case 7 -> detail = SafeParcelReader.createString(parcel, readInt);
                    case '\b' -> flags = SafeParcelReader.readInt(parcel, readInt);
                    case '\t' -> sourceId = SafeParcelReader.readInt(parcel, readInt);
                    default -> SafeParcelReader.skipUnknownField(parcel, readInt);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new remote.EventRecord(code, kind, status, startTime, endTime, name, detail, flags, sourceId);
        }
        case 5 -> {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            GoogleSignInAccount googleSignInAccount = null;
            int mode = 0;
            while (parcel.dataPosition() < end) {
                int readInt = parcel.readInt();
                char fieldId = (char) readInt;
                if (fieldId != 1) {
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            if (fieldId != 4) {
                                SafeParcelReader.skipUnknownField(parcel, readInt);
                            } else {
                                googleSignInAccount = (GoogleSignInAccount) SafeParcelReader.createParcelable(parcel, readInt, GoogleSignInAccount.CREATOR);
                            }
                        } else {
                            mode = SafeParcelReader.readInt(parcel, readInt);
                        }
                    } else {
                        account = (Account) SafeParcelReader.createParcelable(parcel, readInt, Account.CREATOR);
                    }
                } else {
                    i=SafeParcelReader.readInt(parcel, readInt);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new Route(i, account, mode, googleSignInAccount);
        }
        case 6 -> {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            IBinder binder = null;
            results.ResultInfo resultInfo = null;
            int version = 0;
            boolean primaryFlag = false;
            boolean secondaryFlag = false;
            while (parcel.dataPosition() < end) {
                int readInt = parcel.readInt();
                char fieldId = (char) readInt;
                if (fieldId != 1) {
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            if (fieldId != 4) {
                                if (fieldId != 5) {
                                    SafeParcelReader.skipUnknownField(parcel, readInt);
                                } else {
                                    secondaryFlag = SafeParcelReader.readBoolean(parcel, readInt);
                                }
                            } else {
                                primaryFlag = SafeParcelReader.readBoolean(parcel, readInt);
                            }
                        } else {
                            resultInfo = (results.ResultInfo) SafeParcelReader.createParcelable(parcel, readInt, results.ResultInfo.CREATOR);
                        }
                    } else {
                        binder = SafeParcelReader.readIBinder(parcel, readInt);
                    }
                } else {
                    version = SafeParcelReader.readInt(parcel, readInt);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new BinderResult(version, binder, resultInfo, primaryFlag, secondaryFlag);
        }
        case 7 -> {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            Scope[] scopes = null;
            int kind = 0;
            int style = 0;
            while (parcel.dataPosition() < end) {
                int readInt = parcel.readInt();
                char fieldId = (char) readInt;
                if (fieldId != 1) {
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            if (fieldId != 4) {
                                SafeParcelReader.skipUnknownField(parcel, readInt);
                            } else {
                                scopes = (Scope[]) SafeParcelReader.createTypedArray(parcel, readInt, Scope.CREATOR);
                            }
                        } else {
                            style = SafeParcelReader.readInt(parcel, readInt);
                        }
                    } else {
                        kind = SafeParcelReader.readInt(parcel, readInt);
                    }
                } else {
                    i=SafeParcelReader.readInt(parcel, readInt);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new Metadata(i, kind, style, scopes);
        }
        case 8 -> {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            int version = 0;
            boolean primaryFlag = false;
            boolean secondaryFlag = false;
            int limit = 0;
            int interval = 0;
            while (parcel.dataPosition() < end) {
                int readInt = parcel.readInt();
                char fieldId = (char) readInt;
                if (fieldId != 1) {
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            if (fieldId != 4) {
                                if (fieldId != 5) {
                                    SafeParcelReader.skipUnknownField(parcel, readInt);
                                } else {
                                    interval = SafeParcelReader.readInt(parcel, readInt);
                                }
                            } else {
                                limit = SafeParcelReader.readInt(parcel, readInt);
                            }
                        } else {
                            secondaryFlag = SafeParcelReader.readBoolean(parcel, readInt);
                        }
                    } else {
                        primaryFlag = SafeParcelReader.readBoolean(parcel, readInt);
                    }
                } else {
                    version = SafeParcelReader.readInt(parcel, readInt);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new remote.ConfigFlags(version, primaryFlag, secondaryFlag, limit, interval);
        }
        case 9 -> {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            results.ApiEntry[] entries = null;
            int count = 0;
            remote.ExtendedConfig config = null;
            while (parcel.dataPosition() < end) {
                int readInt = parcel.readInt();
                char fieldId = (char) readInt;
                if (fieldId != 1) {
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            if (fieldId != 4) {
                                SafeParcelReader.skipUnknownField(parcel, readInt);
                            } else {
                                config = (remote.ExtendedConfig) SafeParcelReader.createParcelable(parcel, readInt, remote.ExtendedConfig.CREATOR);
                            }
                        } else {
                            count = SafeParcelReader.readInt(parcel, readInt);
                        }
                    } else {
                        entries = (results.ApiEntry[]) SafeParcelReader.createTypedArray(parcel, readInt, results.ApiEntry.CREATOR);
                    }
                } else {
                    bundle = SafeParcelReader.createBundle(parcel, readInt);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            ListViewFactory listViewFactory = new ListViewFactory();
            listViewFactory.extras = bundle;
            listViewFactory.entries = entries;
            listViewFactory.count = count;
            listViewFactory.config = config;
            return listViewFactory;
        }
        case 10 -> {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            remote.ConfigFlags configFlags = null;
            int[] firstIds = null;
            int[] secondIds = null;
            boolean primaryFlag = false;
            boolean secondaryFlag = false;
            int limit = 0;
            while (parcel.dataPosition() < end) {
                int readInt = parcel.readInt();
                switch ((char) readInt) {
                    case 1 -> configFlags = (remote.ConfigFlags) SafeParcelReader.createParcelable(parcel, readInt, remote.ConfigFlags.CREATOR);
                    case 2 -> primaryFlag = SafeParcelReader.readBoolean(parcel, readInt);
                    case 3 -> secondaryFlag = SafeParcelReader.readBoolean(parcel, readInt);
                    case 4 -> {
                        int size = SafeParcelReader.readSize(parcel, readInt);
                        int dataPosition = parcel.dataPosition();
                        if (size == 0) {
                            firstIds = null;
                        } else {
                            int[] values = parcel.createIntArray();
                            parcel.setDataPosition(dataPosition + size);
                            firstIds = values;
                        }
                    }
                    case 5 -> limit = SafeParcelReader.readInt(parcel, readInt);
                    case '\u0006' -> {
                        int size = SafeParcelReader.readSize(parcel, readInt);
                        int dataPosition = parcel.dataPosition();
                        if (size == 0) {
                            secondIds = null;
                        } else {
                            int[] values = parcel.createIntArray();
                            parcel.setDataPosition(dataPosition + size);
                            secondIds = values;
                        }
                    }
                    default -> SafeParcelReader.skipUnknownField(parcel, readInt);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new remote.ExtendedConfig(configFlags, primaryFlag, secondaryFlag, firstIds, limit, secondIds);
        }
        case 11 -> {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            Bundle extras = new Bundle();
            Scope[] scopes = remote.ServiceRequest.DEFAULT_SCOPES;
            results.ApiEntry[] entries = remote.ServiceRequest.DEFAULT_ENTRIES;
            results.ApiEntry[] apiEntries = entries;
            String callerName = null;
            IBinder binder = null;
            Account targetAccount = null;
            String tag = null;
            int version = 0;
            int serviceId = 0;
            int clientVersion = 0;
            boolean requestFlag = false;
            int requestCode = 0;
            boolean secondaryFlag = false;
            while (parcel.dataPosition() < end) {
                int readInt = parcel.readInt();
                switch ((char) readInt) {
                    case 1 -> version = SafeParcelReader.readInt(parcel, readInt);
                    case 2 -> serviceId = SafeParcelReader.readInt(parcel, readInt);
                    case 3 -> clientVersion = SafeParcelReader.readInt(parcel, readInt);
                    case 4 -> callerName = SafeParcelReader.createString(parcel, readInt);
                    case 5 -> binder = SafeParcelReader.readIBinder(parcel, readInt);
                    case 6 -> scopes = (Scope[]) SafeParcelReader.createTypedArray(parcel, readInt, Scope.CREATOR);
                    case 7 -> extras = SafeParcelReader.createBundle(parcel, readInt);
                    case '\b' -> targetAccount = (Account) SafeParcelReader.createParcelable(parcel, readInt, Account.CREATOR);
                    case '\n' -> entries = (results.ApiEntry[]) SafeParcelReader.createTypedArray(parcel, readInt, results.ApiEntry.CREATOR);
                    case 11 -> apiEntries = (results.ApiEntry[]) SafeParcelReader.createTypedArray(parcel, readInt, results.ApiEntry.CREATOR);
                    case '\f' -> requestFlag = SafeParcelReader.readBoolean(parcel, readInt);
                    case '\r' -> requestCode = SafeParcelReader.readInt(parcel, readInt);
                    case 14 -> secondaryFlag = SafeParcelReader.readBoolean(parcel, readInt);
                    case 15 -> tag = SafeParcelReader.createString(parcel, readInt);
                    default -> SafeParcelReader.skipUnknownField(parcel, readInt);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new remote.ServiceRequest(version, serviceId, clientVersion, callerName, binder, scopes, extras, targetAccount, entries, apiEntries, requestFlag, requestCode, secondaryFlag, tag);
        }
        case 12 -> {
            storage.IntegerState integerState = new storage.IntegerState(parcel);
            integerState.value = (Integer) parcel.readValue(storage.IntegerState.class.getClassLoader());
            return integerState;
        }
        case 13 -> {
            return new app.widget.support.ItemState(parcel);
        }
        case 14 -> {
            return new app.widget.support.ListState(parcel);
        }
        case 15 -> {
            return new app.widget.support.PanelState(parcel);
        }
        case 16 -> {
            return new app.widget.support.PageState(parcel);
        }
        case 17 -> {
            return new ThemeDatabaseHolder(parcel);
        }
        case 18 -> {
            return new NavigationGate(parcel);
        }
        case 19 -> {
            return new GateState(parcel);
        }
        case 20 -> {
            ScrollTracker scrollTracker = new ScrollTracker();
            scrollTracker.position = parcel.readInt();
            scrollTracker.offset = parcel.readInt();
            scrollTracker.atEnd = parcel.readInt() != 1 ? false : flag;
            return scrollTracker;
        }
        case 21 -> {
            SpanItem item = new SpanItem();
            item.position = parcel.readInt();
            item.direction = parcel.readInt();
            item.flagged = parcel.readInt() != 1 ? false : flag;
            int readInt = parcel.readInt();
            if (readInt > 0) {
                item.values = new int[readInt];
                parcel.readIntArray(item.values);
            }
            return item;
        }
        case 22 -> {
            SpanState spanState = new SpanState();
            spanState.position = parcel.readInt();
            spanState.count = parcel.readInt();
            int readInt = parcel.readInt();
            spanState.primaryLength = readInt;
            if (readInt > 0) {
                spanState.primaryValues = new int[readInt];
                parcel.readIntArray(spanState.primaryValues);
            }
            int secondCount = parcel.readInt();
            spanState.secondaryLength = secondCount;
            if (secondCount > 0) {
                spanState.secondaryValues = new int[secondCount];
                parcel.readIntArray(spanState.secondaryValues);
            }
            spanState.reversed = parcel.readInt() == 1;
            spanState.anchorAtEnd = parcel.readInt() == 1;
            spanState.laidOut = parcel.readInt() != 1 ? false : flag;
            spanState.items = parcel.readArrayList(SpanItem.class.getClassLoader());
            return spanState;
        }
        case 23 -> {
            views.IndexedState indexedState = new views.IndexedState(parcel);
            indexedState.index = parcel.readInt();
            return indexedState;
        }
        case 24 -> {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            int resultCode = 0;
            while (parcel.dataPosition() < end) {
                int readInt = parcel.readInt();
                char fieldId = (char) readInt;
                if (fieldId != 1) {
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            SafeParcelReader.skipUnknownField(parcel, readInt);
                        } else {
                            intent = (Intent) SafeParcelReader.createParcelable(parcel, readInt, Intent.CREATOR);
                        }
                    } else {
                        resultCode = SafeParcelReader.readInt(parcel, readInt);
                    }
                } else {
                    i = SafeParcelReader.readInt(parcel, readInt);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new responses.IntentResponse(i, resultCode, intent);
        }
        case 25 -> {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            String name = null;
            while (parcel.dataPosition() < end) {
                int readInt = parcel.readInt();
                char fieldId = (char) readInt;
                if (fieldId != 1) {
                    if (fieldId != 2) {
                        SafeParcelReader.skipUnknownField(parcel, readInt);
                    } else {
                        name = SafeParcelReader.createString(parcel, readInt);
                    }
                } else {
                    list = SafeParcelReader.createStringList(parcel, readInt);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new responses.NameListResponse(name, list);
        }
        default -> {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            BinderResult response = null;
            while (parcel.dataPosition() < end) {
                int readInt = parcel.readInt();
                char fieldId = (char) readInt;
                if (fieldId != 1) {
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            SafeParcelReader.skipUnknownField(parcel, readInt);
                        } else {
                            response = (BinderResult) SafeParcelReader.createParcelable(parcel, readInt, BinderResult.CREATOR);
                        }
                    } else {
                        extra = (results.ResultInfo) SafeParcelReader.createParcelable(parcel, readInt, results.ResultInfo.CREATOR);
                    }
                } else {
                    i=SafeParcelReader.readInt(parcel, readInt);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new responses.CompositeResponse(i, extra, response);
        }
    }
    }

    @Override
    public final Object[] newArray(int i) {
        int type=this.type;
        switch (type) {
            case 0 -> {
                return new Scope[i];
            }
            case 1 -> {
                return new Status[i];
            }
            case 2 -> {
                return new DataHolder[i];
            }
            case 3 -> {
                return new remote.EventRecordList[i];
            }
            case 4 -> {
                return new remote.EventRecord[i];
            }
            case 5 -> {
                return new Route[i];
            }
            case 6 -> {
                return new BinderResult[i];
            }
            case 7 -> {
                return new Metadata[i];
            }
            case 8 -> {
                return new remote.ConfigFlags[i];
            }
            case 9 -> {
                return new ListViewFactory[i];
            }
            case 10 -> {
                return new remote.ExtendedConfig[i];
            }
            case 11 -> {
                return new remote.ServiceRequest[i];
            }
            case 12 -> {
                return new storage.IntegerState[i];
            }
            case 13 -> {
                return new app.widget.support.ItemState[i];
            }
            case 14 -> {
                return new app.widget.support.ListState[i];
            }
            case 15 -> {
                return new app.widget.support.PanelState[i];
            }
            case 16 -> {
                return new app.widget.support.PageState[i];
            }
            case 17 -> {
                return new ThemeDatabaseHolder[i];
            }
            case 18 -> {
                return new NavigationGate[i];
            }
            case 19 -> {
                return new GateState[i];
            }
            case 20 -> {
                return new ScrollTracker[i];
            }
            case 21 -> {
                return new SpanItem[i];
            }
            case 22 -> {
                return new SpanState[i];
            }
            case 23 -> {
                return new views.IndexedState[i];
            }
            case 24 -> {
                return new responses.IntentResponse[i];
            }
            case 25 -> {
                return new responses.NameListResponse[i];
            }

            default -> {
                return new responses.CompositeResponse[i];
            }
        }
    }
}
