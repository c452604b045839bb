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

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.GetServiceRequest;
import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.zat;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.common.internal.zax;
import com.google.android.gms.common.internal.zzk;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

import app.widget.support.NavigationGate;
import app.widget.support.GateState;
import app.widget.support.ThemeDatabaseHolder;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.checkbox.MaterialCheckBox;

/**
 * Parcelable creator that builds one of several types, chosen by {@code type}.
 */
public final class MultiTypeCreator implements Parcelable.Creator{

    public final int type;

    public MultiTypeCreator(int i) {
        this.type = i;
    }

    public static void writeRequest(GetServiceRequest request, Parcel parcel, int flags) {
        int start = SafeParcelWriter.zza(parcel, 20293);
        int version = request.zzc;
        SafeParcelWriter.zzc(parcel, 1, 4);
        parcel.writeInt(version);
        int serviceId = request.zzd;
        SafeParcelWriter.zzc(parcel, 2, 4);
        parcel.writeInt(serviceId);
        int clientVersion = request.zze;
        SafeParcelWriter.zzc(parcel, 3, 4);
        parcel.writeInt(clientVersion);
        SafeParcelWriter.writeString(parcel, 4, request.zzf, false);
        SafeParcelWriter.writeIBinder(parcel, 5, request.zzg, false);
        SafeParcelWriter.writeTypedArray(parcel, 6, request.zzh, flags, false);
        SafeParcelWriter.writeBundle(parcel, 7, request.zzi, false);
        SafeParcelWriter.writeParcelable(parcel, 8, request.zzj, flags, false);
        SafeParcelWriter.writeTypedArray(parcel, 10, request.zzk, flags, false);
        SafeParcelWriter.writeTypedArray(parcel, 11, request.zzl, flags, false);
        int requestFlag = request.zzm ? 1 : 0;
        SafeParcelWriter.zzc(parcel, 12, 4);
        parcel.writeInt(requestFlag);
        int requestCode = request.zzn;
        SafeParcelWriter.zzc(parcel, 13, 4);
        parcel.writeInt(requestCode);
        int secondaryFlag = request.zzo ? 1 : 0;
        SafeParcelWriter.zzc(parcel, 14, 4);
        parcel.writeInt(secondaryFlag);
        SafeParcelWriter.writeString(parcel, 15, request.zzp, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int type=this.type;
        ConnectionResult extra=null;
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
            return new Scope(i, text);
        }
        case 1 -> {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            PendingIntent pendingIntent = null;
            int statusCode = 0;
            ConnectionResult resultInfo = null;
            while (parcel.dataPosition() < end) {
                int readInt = parcel.readInt();
                char fieldId = (char) readInt;
                if (fieldId != 1) {
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            if (fieldId != 4) {
                                SafeParcelReader.skipUnknownField(parcel, readInt);
                            } else {
                                resultInfo = (ConnectionResult) SafeParcelReader.createParcelable(parcel, readInt, ConnectionResult.CREATOR);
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
            dataHolder.zab = new Bundle();
            int column = 0;
            while (true) {
                String[] columnNames = dataHolder.zag;
                if (column < columnNames.length) {
                    dataHolder.zab.putInt(columnNames[column], column);
                    column++;
                } else {
                    // Record the first row index of each cursor window and the total row count.
                    CursorWindow[] cursorWindows = dataHolder.zah;
                    dataHolder.zac = new int[cursorWindows.length];
                    int rowOffset = 0;
                    while (i < cursorWindows.length) {
                        dataHolder.zac[i] = rowOffset;
                        int startPosition = rowOffset - cursorWindows[i].getStartPosition();
                        rowOffset += cursorWindows[i].getNumRows() - startPosition;
                        i++;
                    }
                    dataHolder.zad = rowOffset;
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
                        list = SafeParcelReader.createTypedList(parcel, readInt, MethodInvocation.CREATOR);
                    }
                } else {
                    i = SafeParcelReader.readInt(parcel, readInt);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new TelemetryData(i, list);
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
            return new MethodInvocation(code, kind, status, startTime, endTime, name, detail, flags, sourceId);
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
            return new zat(i, account, mode, googleSignInAccount);
        }
        case 6 -> {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            IBinder binder = null;
            ConnectionResult resultInfo = null;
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
                            resultInfo = (ConnectionResult) SafeParcelReader.createParcelable(parcel, readInt, ConnectionResult.CREATOR);
                        }
                    } else {
                        binder = SafeParcelReader.readIBinder(parcel, readInt);
                    }
                } else {
                    version = SafeParcelReader.readInt(parcel, readInt);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new zav(version, binder, resultInfo, primaryFlag, secondaryFlag);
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
            return new zax(i, kind, style, scopes);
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
            return new RootTelemetryConfiguration(version, primaryFlag, secondaryFlag, limit, interval);
        }
        case 9 -> {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            Feature[] entries = null;
            int count = 0;
            ConnectionTelemetryConfiguration config = null;
            while (parcel.dataPosition() < end) {
                int readInt = parcel.readInt();
                char fieldId = (char) readInt;
                if (fieldId != 1) {
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            if (fieldId != 4) {
                                SafeParcelReader.skipUnknownField(parcel, readInt);
                            } else {
                                config = (ConnectionTelemetryConfiguration) SafeParcelReader.createParcelable(parcel, readInt, ConnectionTelemetryConfiguration.CREATOR);
                            }
                        } else {
                            count = SafeParcelReader.readInt(parcel, readInt);
                        }
                    } else {
                        entries = (Feature[]) SafeParcelReader.createTypedArray(parcel, readInt, Feature.CREATOR);
                    }
                } else {
                    bundle = SafeParcelReader.createBundle(parcel, readInt);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            zzk listViewFactory = new zzk();
            listViewFactory.zza = bundle;
            listViewFactory.zzb = entries;
            listViewFactory.zzc = count;
            listViewFactory.zzd = config;
            return listViewFactory;
        }
        case 10 -> {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            RootTelemetryConfiguration configFlags = null;
            int[] firstIds = null;
            int[] secondIds = null;
            boolean primaryFlag = false;
            boolean secondaryFlag = false;
            int limit = 0;
            while (parcel.dataPosition() < end) {
                int readInt = parcel.readInt();
                switch ((char) readInt) {
                    case 1 -> configFlags = (RootTelemetryConfiguration) SafeParcelReader.createParcelable(parcel, readInt, RootTelemetryConfiguration.CREATOR);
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
            return new ConnectionTelemetryConfiguration(configFlags, primaryFlag, secondaryFlag, firstIds, limit, secondIds);
        }
        case 11 -> {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            Bundle extras = new Bundle();
            Scope[] scopes = GetServiceRequest.zza;
            Feature[] entries = GetServiceRequest.zzb;
            Feature[] apiEntries = entries;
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
                    case '\n' -> entries = (Feature[]) SafeParcelReader.createTypedArray(parcel, readInt, Feature.CREATOR);
                    case 11 -> apiEntries = (Feature[]) SafeParcelReader.createTypedArray(parcel, readInt, Feature.CREATOR);
                    case '\f' -> requestFlag = SafeParcelReader.readBoolean(parcel, readInt);
                    case '\r' -> requestCode = SafeParcelReader.readInt(parcel, readInt);
                    case 14 -> secondaryFlag = SafeParcelReader.readBoolean(parcel, readInt);
                    case 15 -> tag = SafeParcelReader.createString(parcel, readInt);
                    default -> SafeParcelReader.skipUnknownField(parcel, readInt);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new GetServiceRequest(version, serviceId, clientVersion, callerName, binder, scopes, extras, targetAccount, entries, apiEntries, requestFlag, requestCode, secondaryFlag, tag);
        }
        case 12 -> {
            MaterialCheckBox.SavedState integerState = new MaterialCheckBox.SavedState(parcel);
            integerState.checkedState = (Integer) parcel.readValue(MaterialCheckBox.SavedState.class.getClassLoader());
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
            LinearLayoutManager.SavedState scrollTracker = new LinearLayoutManager.SavedState();
            scrollTracker.mAnchorPosition = parcel.readInt();
            scrollTracker.mAnchorOffset = parcel.readInt();
            scrollTracker.mAnchorLayoutFromEnd = parcel.readInt() != 1 ? false : flag;
            return scrollTracker;
        }
        case 21 -> {
            StaggeredGridLayoutManager.LazySpanLookup.FullSpanItem item = new StaggeredGridLayoutManager.LazySpanLookup.FullSpanItem();
            item.mPosition = parcel.readInt();
            item.mGapDir = parcel.readInt();
            item.mHasUnwantedGapAfter = parcel.readInt() != 1 ? false : flag;
            int readInt = parcel.readInt();
            if (readInt > 0) {
                item.mGapPerSpan = new int[readInt];
                parcel.readIntArray(item.mGapPerSpan);
            }
            return item;
        }
        case 22 -> {
            StaggeredGridLayoutManager.SavedState spanState = new StaggeredGridLayoutManager.SavedState();
            spanState.mAnchorPosition = parcel.readInt();
            spanState.mVisibleAnchorPosition = parcel.readInt();
            int readInt = parcel.readInt();
            spanState.mSpanOffsetsSize = readInt;
            if (readInt > 0) {
                spanState.mSpanOffsets = new int[readInt];
                parcel.readIntArray(spanState.mSpanOffsets);
            }
            int secondCount = parcel.readInt();
            spanState.mSpanLookupSize = secondCount;
            if (secondCount > 0) {
                spanState.mSpanLookup = new int[secondCount];
                parcel.readIntArray(spanState.mSpanLookup);
            }
            spanState.mReverseLayout = parcel.readInt() == 1;
            spanState.mAnchorLayoutFromEnd = parcel.readInt() == 1;
            spanState.mLastLayoutRTL = parcel.readInt() != 1 ? false : flag;
            spanState.mFullSpanItems = parcel.readArrayList(StaggeredGridLayoutManager.LazySpanLookup.FullSpanItem.class.getClassLoader());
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
            return new zaa(i, resultCode, intent);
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
            return new zag(list, name);
        }
        default -> {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            zav response = null;
            while (parcel.dataPosition() < end) {
                int readInt = parcel.readInt();
                char fieldId = (char) readInt;
                if (fieldId != 1) {
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            SafeParcelReader.skipUnknownField(parcel, readInt);
                        } else {
                            response = (zav) SafeParcelReader.createParcelable(parcel, readInt, zav.CREATOR);
                        }
                    } else {
                        extra = (ConnectionResult) SafeParcelReader.createParcelable(parcel, readInt, ConnectionResult.CREATOR);
                    }
                } else {
                    i=SafeParcelReader.readInt(parcel, readInt);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new zak(i, extra, response);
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
                return new TelemetryData[i];
            }
            case 4 -> {
                return new MethodInvocation[i];
            }
            case 5 -> {
                return new zat[i];
            }
            case 6 -> {
                return new zav[i];
            }
            case 7 -> {
                return new zax[i];
            }
            case 8 -> {
                return new RootTelemetryConfiguration[i];
            }
            case 9 -> {
                return new zzk[i];
            }
            case 10 -> {
                return new ConnectionTelemetryConfiguration[i];
            }
            case 11 -> {
                return new GetServiceRequest[i];
            }
            case 12 -> {
                return new MaterialCheckBox.SavedState[i];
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
                return new LinearLayoutManager.SavedState[i];
            }
            case 21 -> {
                return new StaggeredGridLayoutManager.LazySpanLookup.FullSpanItem[i];
            }
            case 22 -> {
                return new StaggeredGridLayoutManager.SavedState[i];
            }
            case 23 -> {
                return new views.IndexedState[i];
            }
            case 24 -> {
                return new zaa[i];
            }
            case 25 -> {
                return new zag[i];
            }

            default -> {
                return new zak[i];
            }
        }
    }
}
