package app.model;

import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.wearable.AppTheme;
import com.google.android.gms.wearable.ConnectionConfiguration;
import com.google.android.gms.wearable.Term;

import java.util.ArrayList;

/** One creator shared by several parcelable types; {@code kind} selects which type is read. */
public final class SwitchCreator implements android.os.Parcelable.Creator {
    public final int kind;

    public SwitchCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int  extra = 0;
        IBinder    binder = null;
        int         code = 0;
        switch (kind) {
            case 0: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                AppTheme theme = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0002') {
                        if (c != '\u0003') {
                            SafeParcelReader.skipUnknownField(parcel, fieldId);
                        } else {
                            theme = (AppTheme) SafeParcelReader.createParcelable(parcel, fieldId, AppTheme.CREATOR);
                        }
                    } else {
                        code = SafeParcelReader.readInt(parcel, fieldId);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new ScrollTracker(code, theme);
            }
            case 1: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                boolean    flag = false;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0001') {
                        if (c != '\u0002') {
                            SafeParcelReader.skipUnknownField(parcel, fieldId);
                        } else {
                            flag = SafeParcelReader.readBoolean(parcel, fieldId);
                        }
                    } else {
                        code = SafeParcelReader.readInt(parcel, fieldId);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel,  end);
                return new FlagResponse(code, flag);
            }
            case 2: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                SheetRunnable sheet = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0002') {
                        if (c != '\u0003') {
                            SafeParcelReader.skipUnknownField(parcel, fieldId);
                        } else {
                            sheet = (SheetRunnable) SafeParcelReader.createParcelable(parcel, fieldId, SheetRunnable.CREATOR);
                        }
                    } else {
                        code = SafeParcelReader.readInt(parcel, fieldId);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new ThemeKind(code, sheet);
            }
            case 3: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                ParcelFileDescriptor descriptor = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0002') {
                        if (c != '\u0003') {
                            SafeParcelReader.skipUnknownField(parcel, fieldId);
                        } else {
                            descriptor = (ParcelFileDescriptor) SafeParcelReader.createParcelable(parcel, fieldId, ParcelFileDescriptor.CREATOR);
                        }
                    } else {
                        code = SafeParcelReader.readInt(parcel, fieldId);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new Theme(code, descriptor);
            }
            case 4: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                ParcelFileDescriptor descriptor = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0002') {
                        if (c != '\u0003') {
                            SafeParcelReader.skipUnknownField(parcel, fieldId);
                        } else {
                            descriptor = (ParcelFileDescriptor) SafeParcelReader.createParcelable(parcel, fieldId, ParcelFileDescriptor.CREATOR);
                        }
                    } else {
                        code = SafeParcelReader.readInt(parcel, fieldId);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new NavigationGate(code, descriptor);
            }
            case 5: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                boolean    flag = false;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0002') {
                        if (c != '\u0003') {
                            SafeParcelReader.skipUnknownField(parcel, fieldId);
                        } else {
                            flag = SafeParcelReader.readBoolean(parcel, fieldId);
                        }
                    } else {
                        code = SafeParcelReader.readInt(parcel, fieldId);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new ToggleResponse(code, flag);
            }
            case 6: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                boolean    flag = false;
                boolean    secondFlag = false;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0002') {
                        if (c != '\u0003') {
                            if (c != '\u0004') {
                                SafeParcelReader.skipUnknownField(parcel, fieldId);
                            } else {
                                secondFlag = SafeParcelReader.readBoolean(parcel, fieldId);
                            }
                        } else {
                            flag = SafeParcelReader.readBoolean(parcel, fieldId);
                        }
                    } else {
                        code = SafeParcelReader.readInt(parcel, fieldId);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new DualFlagResponse(code, flag, secondFlag);
            }
            case 7: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                boolean    flag = false;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0002') {
                        if (c != '\u0003') {
                            SafeParcelReader.skipUnknownField(parcel, fieldId);
                        } else {
                            flag = SafeParcelReader.readBoolean(parcel, fieldId);
                        }
                    } else {
                        code = SafeParcelReader.readInt(parcel, fieldId);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new StateResponse(code, flag);
            }
            case 8: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String s = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0002') {
                        if (c != '\u0003') {
                            SafeParcelReader.skipUnknownField(parcel, fieldId);
                        } else {
                            s = SafeParcelReader.createString(parcel, fieldId);
                        }
                    } else {
                        code = SafeParcelReader.readInt(parcel, fieldId);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new ActionRunnable(s, code);
            }
            case 9: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                ConnectionConfiguration configuration = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0002') {
                        if (c != '\u0003') {
                            SafeParcelReader.skipUnknownField(parcel, fieldId);
                        } else {
                            configuration = (ConnectionConfiguration) SafeParcelReader.createParcelable(parcel, fieldId, ConnectionConfiguration.CREATOR);
                        }
                    } else {
                        code = SafeParcelReader.readInt(parcel, fieldId);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new ConfigResponse(code, configuration);
            }
            case 10: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                ConnectionConfiguration[]    configurations = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0002') {
                        if (c != '\u0003') {
                            SafeParcelReader.skipUnknownField(parcel, fieldId);
                        } else {
                            configurations = (ConnectionConfiguration[]) SafeParcelReader.createTypedArray(parcel, fieldId, ConnectionConfiguration.CREATOR);
                        }
                    } else {
                        code = SafeParcelReader.readInt(parcel, fieldId);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new ConfigListResponse(code, configurations);
            }
            case 11: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                ArrayList nodes = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0002') {
                        if (c != '\u0003') {
                            SafeParcelReader.skipUnknownField(parcel, fieldId);
                        } else {
                            nodes = SafeParcelReader.createTypedList(parcel, fieldId, WearNode.CREATOR);
                        }
                    } else {
                        code = SafeParcelReader.readInt(parcel, fieldId);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new NodeListResponse(code, nodes);
            }
            case 12: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                Route route = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0002') {
                        if (c != '\u0003') {
                            SafeParcelReader.skipUnknownField(parcel, fieldId);
                        } else {
                            route = (Route) SafeParcelReader.createParcelable(parcel, fieldId, Route.CREATOR);
                        }
                    } else {
                        code = SafeParcelReader.readInt(parcel, fieldId);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new DrawerHost(code, route);
            }
            case 13: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String s = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0002') {
                        if (c != '\u0003') {
                            SafeParcelReader.skipUnknownField(parcel, fieldId);
                        } else {
                            s = SafeParcelReader.createString(parcel, fieldId);
                        }
                    } else {
                        code = SafeParcelReader.readInt(parcel, fieldId);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new LabelResponse(s, code);
            }
            case 14: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                Metadata metadata = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0001') {
                        if (c != '\u0002') {
                            SafeParcelReader.skipUnknownField(parcel, fieldId);
                        } else {
                            metadata = (Metadata) SafeParcelReader.createParcelable(parcel, fieldId, Metadata.CREATOR);
                        }
                    } else {
                        code = SafeParcelReader.readInt(parcel, fieldId);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new IndexedPayload(code, metadata);
            }
            case 15: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                ArrayList metadataList = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0001') {
                        if (c != '\u0002') {
                            SafeParcelReader.skipUnknownField(parcel, fieldId);
                        } else {
                            metadataList = SafeParcelReader.createTypedList(parcel, fieldId, Metadata.CREATOR);
                        }
                    } else {
                        code = SafeParcelReader.readInt(parcel, fieldId);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new ItemList(code, metadataList);
            }
            case 16: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                ParcelFileDescriptor descriptor = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0002') {
                        if (c != '\u0003') {
                            SafeParcelReader.skipUnknownField(parcel, fieldId);
                        } else {
                            descriptor = (ParcelFileDescriptor) SafeParcelReader.createParcelable(parcel, fieldId, ParcelFileDescriptor.CREATOR);
                        }
                    } else {
                        code = SafeParcelReader.readInt(parcel, fieldId);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new FileDescriptorResponse(code, descriptor);
            }
            case 17: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                WearNode node = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0002') {
                        if (c != '\u0003') {
                            SafeParcelReader.skipUnknownField(parcel, fieldId);
                        } else {
                            node = (WearNode) SafeParcelReader.createParcelable(parcel, fieldId, WearNode.CREATOR);
                        }
                    } else {
                        code = SafeParcelReader.readInt(parcel, fieldId);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new WidgetAppearance(code, node);
            }
            case 18: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String s = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0002') {
                        if (c != '\u0003') {
                            SafeParcelReader.skipUnknownField(parcel, fieldId);
                        } else {
                            s = SafeParcelReader.createString(parcel, fieldId);
                        }
                    } else {
                        code = SafeParcelReader.readInt(parcel, fieldId);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new ThemeStyle(s, code);
            }
            case 19: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                byte[] bytes = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0001') {
                        if (c != '\u0002') {
                            if (c != '\u0003') {
                                SafeParcelReader.skipUnknownField(parcel, fieldId);
                            } else {
                                bytes = SafeParcelReader.createByteArray(parcel, fieldId);
                            }
                        } else {
                            extra = SafeParcelReader.readInt(parcel, fieldId);
                        }
                    } else {
                        code = SafeParcelReader.readInt(parcel, fieldId);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new BytesResponse(bytes, code, extra);
            }
            case 20: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                boolean    flag = false;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0001') {
                        if (c != '\u0002') {
                            SafeParcelReader.skipUnknownField(parcel, fieldId);
                        } else {
                            flag = SafeParcelReader.readBoolean(parcel, fieldId);
                        }
                    } else {
                        code = SafeParcelReader.readInt(parcel, fieldId);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new BooleanResponse(code, flag);
            }
            case 21: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                ArrayList terms = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c;
                    if ((c = (char) fieldId) != '\u0001') {
                        if (c != '\u0002') {
                            SafeParcelReader.skipUnknownField(parcel, fieldId);
                        } else {
                            terms = SafeParcelReader.createTypedList(parcel, fieldId, Term.CREATOR);
                        }
                    } else {
                        code = SafeParcelReader.readInt(parcel, fieldId);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new TermListResponse(code, terms);
            }
            case 22: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String s = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c;
                    if ((c = (char) fieldId) != '\u0001') {
                        if (c != '\u0002') {
                            if (c != '\u0003') {
                                SafeParcelReader.skipUnknownField(parcel, fieldId);
                            } else {
                                extra = SafeParcelReader.readInt(parcel, fieldId);
                            }
                        } else {
                            code = SafeParcelReader.readInt(parcel, fieldId);
                        }
                    } else {
                        s = SafeParcelReader.createString(parcel, fieldId);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new TaggedValue(s, code, extra);
            }
            case 23: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                IntentFilter[]    filters = null;
                String s1 = null;
                String s2  = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c;
                    if ((c = (char) fieldId) != '\u0002') {
                        if (c != '\u0003') {
                            if (c != '\u0004') {
                                if (c != '\u0005') {
                                    SafeParcelReader.skipUnknownField(parcel, fieldId);
                                } else {
                                    s2 = SafeParcelReader.createString(parcel, fieldId);
                                }
                            } else {
                                s1 = SafeParcelReader.createString(parcel, fieldId);
                            }
                        } else {
                            filters = (IntentFilter[]) SafeParcelReader.createTypedArray(parcel, fieldId, IntentFilter.CREATOR);
                        }
                    } else {
                        binder = SafeParcelReader.readIBinder(parcel, fieldId);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new ListenerRegistration(binder, filters, s1, s2);
            }
            case 24: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                byte[] bytes = null;
                String s1 = null;
                String s2  = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c;
                    if ((c = (char) fieldId) != '\u0002') {
                        if (c != '\u0003') {
                            if (c != '\u0004') {
                                if (c != '\u0005') {
                                    SafeParcelReader.skipUnknownField(parcel, fieldId);
                                } else {
                                    s2 = SafeParcelReader.createString(parcel, fieldId);
                                }
                            } else {
                                bytes = SafeParcelReader.createByteArray(parcel, fieldId);
                            }
                        } else {
                            s1 = SafeParcelReader.createString(parcel, fieldId);
                        }
                    } else {
                        code = SafeParcelReader.readInt(parcel, fieldId);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new DataMessage(code, s1, bytes, s2);
            }
            case 25: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                DataHolder    holder = null;
                String str = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c;
                    if ((c = (char) fieldId) != '\u0001') {
                        if (c != '\u0002') {
                            SafeParcelReader.skipUnknownField(parcel, fieldId);
                        } else {
                            holder = (DataHolder) SafeParcelReader.createParcelable(parcel, fieldId, DataHolder.CREATOR);
                        }
                    } else {
                        str = SafeParcelReader.createString(parcel, fieldId);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new DataHolderEntry(str, holder);
            }
            case 26: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String s1 = null;
                String s2 = null;
                boolean    flag  = false;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c;
                    if ((c = (char) fieldId) != '\u0002') {
                        if (c != '\u0003') {
                            if (c != '\u0004') {
                                if (c != '\u0005') {
                                    SafeParcelReader.skipUnknownField(parcel, fieldId);
                                } else {
                                    flag = SafeParcelReader.readBoolean(parcel, fieldId);
                                }
                            } else {
                                code = SafeParcelReader.readInt(parcel, fieldId);
                            }
                        } else {
                            s2 = SafeParcelReader.createString(parcel, fieldId);
                        }
                    } else {
                        s1 = SafeParcelReader.createString(parcel, fieldId);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new WearNode(code, s1, s2, flag);
            }
            case 27: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                Channel    channel = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c;
                    if ((c = (char) fieldId) != '\u0002') {
                        if (c != '\u0003') {
                            SafeParcelReader.skipUnknownField(parcel, fieldId);
                        } else {
                            channel = (Channel) SafeParcelReader.createParcelable(parcel, fieldId, Channel.CREATOR);
                        }
                    } else {
                        code = SafeParcelReader.readInt(parcel, fieldId);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new ChannelResponse(code, channel);
            }
            case 28: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String s1 = null;
                String str2 = null;
                long j = 0;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c;
                    if ((c = (char) fieldId) != '\u0002') {
                        if (c != '\u0003') {
                            if (c != '\u0004') {
                                SafeParcelReader.skipUnknownField(parcel, fieldId);
                            } else {
                                j = SafeParcelReader.readLong(parcel, fieldId);
                            }
                        } else {
                            str2 = SafeParcelReader.createString(parcel, fieldId);
                        }
                    } else {
                        s1 = SafeParcelReader.createString(parcel, fieldId);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new TimedEntry(s1, str2, j);
            }
            default: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String s = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c;
                    if ((c = (char) fieldId) != '\u0002') {
                        if (c != '\u0003') {
                            SafeParcelReader.skipUnknownField(parcel, fieldId);
                        } else {
                            s = SafeParcelReader.createString(parcel, fieldId);
                        }
                    } else {
                        code = SafeParcelReader.readInt(parcel, fieldId);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new TextResponse(s, code);
            }
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (kind) {
            case 0:
                return new ScrollTracker[size];
            case 1:
                return new FlagResponse[size];
            case 2:
                return new ThemeKind[size];


            case 3:
                return new Theme[size];
            case 4:
                return new NavigationGate[size];
            case 5:
                return new ToggleResponse[size];
            case 6:
                return new DualFlagResponse[size];
            case 7:
                return new StateResponse[size];


            case 8:
                return new ActionRunnable[size];
            case 9:
                return new ConfigResponse[size];
            case 10:
                return new ConfigListResponse[size];


            case 11:
                return new NodeListResponse[size];
            case 12:
                return new DrawerHost[size];
            case 13:
                return new LabelResponse[size];


            case 14:
                return new IndexedPayload[size];
            case 15:
                return new ItemList[size];
            case 16:
                return new FileDescriptorResponse[size];


            case 17:
                return new WidgetAppearance[size];
            case 18:
                return new ThemeStyle[size];
            case 19:
                return new BytesResponse[size];
            case 20:
                return new BooleanResponse[size];
            case 21:
                return new TermListResponse[size];
            case 22:
                return new TaggedValue[size];
            case 23:
                return new ListenerRegistration[size];


            case 24:
                return new DataMessage[size];
            case 25:
                return new DataHolderEntry[size];
            case 26:
                return new WearNode[size];


            case 27:
                return new ChannelResponse[size];
            case 28:
                return new TimedEntry[size];
            default:
                return new TextResponse[size];
        }
    }
}
