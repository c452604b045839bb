package app.model;

import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import app.sync.ContextHelper;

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
                int end = ContextHelper.readObjectEnd(parcel);
                AppTheme theme = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0002') {
                        if (c != '\u0003') {
                            ContextHelper.skipField(parcel, fieldId);
                        } else {
                            theme = (AppTheme) ContextHelper.readParcelable(parcel, fieldId, AppTheme.CREATOR);
                        }
                    } else {
                        code = ContextHelper.readInt(parcel, fieldId);
                    }
                }
                ContextHelper.checkEnd(parcel, end);
                return new ScrollTracker(code, theme);
            }
            case 1: {
                int end = ContextHelper.readObjectEnd(parcel);
                boolean    flag = false;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0001') {
                        if (c != '\u0002') {
                            ContextHelper.skipField(parcel, fieldId);
                        } else {
                            flag = ContextHelper.readBoolean(parcel, fieldId);
                        }
                    } else {
                        code = ContextHelper.readInt(parcel, fieldId);
                    }
                }
                ContextHelper.checkEnd(parcel,  end);
                return new FlagResponse(code, flag);
            }
            case 2: {
                int end = ContextHelper.readObjectEnd(parcel);
                SheetRunnable sheet = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0002') {
                        if (c != '\u0003') {
                            ContextHelper.skipField(parcel, fieldId);
                        } else {
                            sheet = (SheetRunnable) ContextHelper.readParcelable(parcel, fieldId, SheetRunnable.CREATOR);
                        }
                    } else {
                        code = ContextHelper.readInt(parcel, fieldId);
                    }
                }
                ContextHelper.checkEnd(parcel, end);
                return new ThemeKind(code, sheet);
            }
            case 3: {
                int end = ContextHelper.readObjectEnd(parcel);
                ParcelFileDescriptor descriptor = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0002') {
                        if (c != '\u0003') {
                            ContextHelper.skipField(parcel, fieldId);
                        } else {
                            descriptor = (ParcelFileDescriptor) ContextHelper.readParcelable(parcel, fieldId, ParcelFileDescriptor.CREATOR);
                        }
                    } else {
                        code = ContextHelper.readInt(parcel, fieldId);
                    }
                }
                ContextHelper.checkEnd(parcel, end);
                return new Theme(code, descriptor);
            }
            case 4: {
                int end = ContextHelper.readObjectEnd(parcel);
                ParcelFileDescriptor descriptor = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0002') {
                        if (c != '\u0003') {
                            ContextHelper.skipField(parcel, fieldId);
                        } else {
                            descriptor = (ParcelFileDescriptor) ContextHelper.readParcelable(parcel, fieldId, ParcelFileDescriptor.CREATOR);
                        }
                    } else {
                        code = ContextHelper.readInt(parcel, fieldId);
                    }
                }
                ContextHelper.checkEnd(parcel, end);
                return new NavigationGate(code, descriptor);
            }
            case 5: {
                int end = ContextHelper.readObjectEnd(parcel);
                boolean    flag = false;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0002') {
                        if (c != '\u0003') {
                            ContextHelper.skipField(parcel, fieldId);
                        } else {
                            flag = ContextHelper.readBoolean(parcel, fieldId);
                        }
                    } else {
                        code = ContextHelper.readInt(parcel, fieldId);
                    }
                }
                ContextHelper.checkEnd(parcel, end);
                return new ToggleResponse(code, flag);
            }
            case 6: {
                int end = ContextHelper.readObjectEnd(parcel);
                boolean    flag = false;
                boolean    secondFlag = false;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0002') {
                        if (c != '\u0003') {
                            if (c != '\u0004') {
                                ContextHelper.skipField(parcel, fieldId);
                            } else {
                                secondFlag = ContextHelper.readBoolean(parcel, fieldId);
                            }
                        } else {
                            flag = ContextHelper.readBoolean(parcel, fieldId);
                        }
                    } else {
                        code = ContextHelper.readInt(parcel, fieldId);
                    }
                }
                ContextHelper.checkEnd(parcel, end);
                return new DualFlagResponse(code, flag, secondFlag);
            }
            case 7: {
                int end = ContextHelper.readObjectEnd(parcel);
                boolean    flag = false;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0002') {
                        if (c != '\u0003') {
                            ContextHelper.skipField(parcel, fieldId);
                        } else {
                            flag = ContextHelper.readBoolean(parcel, fieldId);
                        }
                    } else {
                        code = ContextHelper.readInt(parcel, fieldId);
                    }
                }
                ContextHelper.checkEnd(parcel, end);
                return new StateResponse(code, flag);
            }
            case 8: {
                int end = ContextHelper.readObjectEnd(parcel);
                String s = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0002') {
                        if (c != '\u0003') {
                            ContextHelper.skipField(parcel, fieldId);
                        } else {
                            s = ContextHelper.readString(parcel, fieldId);
                        }
                    } else {
                        code = ContextHelper.readInt(parcel, fieldId);
                    }
                }
                ContextHelper.checkEnd(parcel, end);
                return new ActionRunnable(s, code);
            }
            case 9: {
                int end = ContextHelper.readObjectEnd(parcel);
                ConnectionConfiguration configuration = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0002') {
                        if (c != '\u0003') {
                            ContextHelper.skipField(parcel, fieldId);
                        } else {
                            configuration = (ConnectionConfiguration) ContextHelper.readParcelable(parcel, fieldId, ConnectionConfiguration.CREATOR);
                        }
                    } else {
                        code = ContextHelper.readInt(parcel, fieldId);
                    }
                }
                ContextHelper.checkEnd(parcel, end);
                return new ConfigResponse(code, configuration);
            }
            case 10: {
                int end = ContextHelper.readObjectEnd(parcel);
                ConnectionConfiguration[]    configurations = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0002') {
                        if (c != '\u0003') {
                            ContextHelper.skipField(parcel, fieldId);
                        } else {
                            configurations = (ConnectionConfiguration[]) ContextHelper.readTypedArray(parcel, fieldId, ConnectionConfiguration.CREATOR);
                        }
                    } else {
                        code = ContextHelper.readInt(parcel, fieldId);
                    }
                }
                ContextHelper.checkEnd(parcel, end);
                return new ConfigListResponse(code, configurations);
            }
            case 11: {
                int end = ContextHelper.readObjectEnd(parcel);
                ArrayList nodes = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0002') {
                        if (c != '\u0003') {
                            ContextHelper.skipField(parcel, fieldId);
                        } else {
                            nodes = ContextHelper.readTypedList(parcel, fieldId, WearNode.CREATOR);
                        }
                    } else {
                        code = ContextHelper.readInt(parcel, fieldId);
                    }
                }
                ContextHelper.checkEnd(parcel, end);
                return new NodeListResponse(code, nodes);
            }
            case 12: {
                int end = ContextHelper.readObjectEnd(parcel);
                Route route = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0002') {
                        if (c != '\u0003') {
                            ContextHelper.skipField(parcel, fieldId);
                        } else {
                            route = (Route) ContextHelper.readParcelable(parcel, fieldId, Route.CREATOR);
                        }
                    } else {
                        code = ContextHelper.readInt(parcel, fieldId);
                    }
                }
                ContextHelper.checkEnd(parcel, end);
                return new DrawerHost(code, route);
            }
            case 13: {
                int end = ContextHelper.readObjectEnd(parcel);
                String s = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0002') {
                        if (c != '\u0003') {
                            ContextHelper.skipField(parcel, fieldId);
                        } else {
                            s = ContextHelper.readString(parcel, fieldId);
                        }
                    } else {
                        code = ContextHelper.readInt(parcel, fieldId);
                    }
                }
                ContextHelper.checkEnd(parcel, end);
                return new LabelResponse(s, code);
            }
            case 14: {
                int end = ContextHelper.readObjectEnd(parcel);
                Metadata metadata = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0001') {
                        if (c != '\u0002') {
                            ContextHelper.skipField(parcel, fieldId);
                        } else {
                            metadata = (Metadata) ContextHelper.readParcelable(parcel, fieldId, Metadata.CREATOR);
                        }
                    } else {
                        code = ContextHelper.readInt(parcel, fieldId);
                    }
                }
                ContextHelper.checkEnd(parcel, end);
                return new IndexedPayload(code, metadata);
            }
            case 15: {
                int end = ContextHelper.readObjectEnd(parcel);
                ArrayList metadataList = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0001') {
                        if (c != '\u0002') {
                            ContextHelper.skipField(parcel, fieldId);
                        } else {
                            metadataList = ContextHelper.readTypedList(parcel, fieldId, Metadata.CREATOR);
                        }
                    } else {
                        code = ContextHelper.readInt(parcel, fieldId);
                    }
                }
                ContextHelper.checkEnd(parcel, end);
                return new ItemList(code, metadataList);
            }
            case 16: {
                int end = ContextHelper.readObjectEnd(parcel);
                ParcelFileDescriptor descriptor = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0002') {
                        if (c != '\u0003') {
                            ContextHelper.skipField(parcel, fieldId);
                        } else {
                            descriptor = (ParcelFileDescriptor) ContextHelper.readParcelable(parcel, fieldId, ParcelFileDescriptor.CREATOR);
                        }
                    } else {
                        code = ContextHelper.readInt(parcel, fieldId);
                    }
                }
                ContextHelper.checkEnd(parcel, end);
                return new FileDescriptorResponse(code, descriptor);
            }
            case 17: {
                int end = ContextHelper.readObjectEnd(parcel);
                WearNode node = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0002') {
                        if (c != '\u0003') {
                            ContextHelper.skipField(parcel, fieldId);
                        } else {
                            node = (WearNode) ContextHelper.readParcelable(parcel, fieldId, WearNode.CREATOR);
                        }
                    } else {
                        code = ContextHelper.readInt(parcel, fieldId);
                    }
                }
                ContextHelper.checkEnd(parcel, end);
                return new WidgetAppearance(code, node);
            }
            case 18: {
                int end = ContextHelper.readObjectEnd(parcel);
                String s = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0002') {
                        if (c != '\u0003') {
                            ContextHelper.skipField(parcel, fieldId);
                        } else {
                            s = ContextHelper.readString(parcel, fieldId);
                        }
                    } else {
                        code = ContextHelper.readInt(parcel, fieldId);
                    }
                }
                ContextHelper.checkEnd(parcel, end);
                return new ThemeStyle(s, code);
            }
            case 19: {
                int end = ContextHelper.readObjectEnd(parcel);
                byte[] bytes = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0001') {
                        if (c != '\u0002') {
                            if (c != '\u0003') {
                                ContextHelper.skipField(parcel, fieldId);
                            } else {
                                bytes = ContextHelper.readByteArray(parcel, fieldId);
                            }
                        } else {
                            extra = ContextHelper.readInt(parcel, fieldId);
                        }
                    } else {
                        code = ContextHelper.readInt(parcel, fieldId);
                    }
                }
                ContextHelper.checkEnd(parcel, end);
                return new BytesResponse(bytes, code, extra);
            }
            case 20: {
                int end = ContextHelper.readObjectEnd(parcel);
                boolean    flag = false;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0001') {
                        if (c != '\u0002') {
                            ContextHelper.skipField(parcel, fieldId);
                        } else {
                            flag = ContextHelper.readBoolean(parcel, fieldId);
                        }
                    } else {
                        code = ContextHelper.readInt(parcel, fieldId);
                    }
                }
                ContextHelper.checkEnd(parcel, end);
                return new BooleanResponse(code, flag);
            }
            case 21: {
                int end = ContextHelper.readObjectEnd(parcel);
                ArrayList terms = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c;
                    if ((c = (char) fieldId) != '\u0001') {
                        if (c != '\u0002') {
                            ContextHelper.skipField(parcel, fieldId);
                        } else {
                            terms = ContextHelper.readTypedList(parcel, fieldId, Term.CREATOR);
                        }
                    } else {
                        code = ContextHelper.readInt(parcel, fieldId);
                    }
                }
                ContextHelper.checkEnd(parcel, end);
                return new TermListResponse(code, terms);
            }
            case 22: {
                int end = ContextHelper.readObjectEnd(parcel);
                String s = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c;
                    if ((c = (char) fieldId) != '\u0001') {
                        if (c != '\u0002') {
                            if (c != '\u0003') {
                                ContextHelper.skipField(parcel, fieldId);
                            } else {
                                extra = ContextHelper.readInt(parcel, fieldId);
                            }
                        } else {
                            code = ContextHelper.readInt(parcel, fieldId);
                        }
                    } else {
                        s = ContextHelper.readString(parcel, fieldId);
                    }
                }
                ContextHelper.checkEnd(parcel, end);
                return new TaggedValue(s, code, extra);
            }
            case 23: {
                int end = ContextHelper.readObjectEnd(parcel);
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
                                    ContextHelper.skipField(parcel, fieldId);
                                } else {
                                    s2 = ContextHelper.readString(parcel, fieldId);
                                }
                            } else {
                                s1 = ContextHelper.readString(parcel, fieldId);
                            }
                        } else {
                            filters = (IntentFilter[]) ContextHelper.readTypedArray(parcel, fieldId, IntentFilter.CREATOR);
                        }
                    } else {
                        binder = ContextHelper.readBinder(parcel, fieldId);
                    }
                }
                ContextHelper.checkEnd(parcel, end);
                return new ListenerRegistration(binder, filters, s1, s2);
            }
            case 24: {
                int end = ContextHelper.readObjectEnd(parcel);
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
                                    ContextHelper.skipField(parcel, fieldId);
                                } else {
                                    s2 = ContextHelper.readString(parcel, fieldId);
                                }
                            } else {
                                bytes = ContextHelper.readByteArray(parcel, fieldId);
                            }
                        } else {
                            s1 = ContextHelper.readString(parcel, fieldId);
                        }
                    } else {
                        code = ContextHelper.readInt(parcel, fieldId);
                    }
                }
                ContextHelper.checkEnd(parcel, end);
                return new DataMessage(code, s1, bytes, s2);
            }
            case 25: {
                int end = ContextHelper.readObjectEnd(parcel);
                DataHolder    holder = null;
                String str = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c;
                    if ((c = (char) fieldId) != '\u0001') {
                        if (c != '\u0002') {
                            ContextHelper.skipField(parcel, fieldId);
                        } else {
                            holder = (DataHolder) ContextHelper.readParcelable(parcel, fieldId, DataHolder.CREATOR);
                        }
                    } else {
                        str = ContextHelper.readString(parcel, fieldId);
                    }
                }
                ContextHelper.checkEnd(parcel, end);
                return new DataHolderEntry(str, holder);
            }
            case 26: {
                int end = ContextHelper.readObjectEnd(parcel);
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
                                    ContextHelper.skipField(parcel, fieldId);
                                } else {
                                    flag = ContextHelper.readBoolean(parcel, fieldId);
                                }
                            } else {
                                code = ContextHelper.readInt(parcel, fieldId);
                            }
                        } else {
                            s2 = ContextHelper.readString(parcel, fieldId);
                        }
                    } else {
                        s1 = ContextHelper.readString(parcel, fieldId);
                    }
                }
                ContextHelper.checkEnd(parcel, end);
                return new WearNode(code, s1, s2, flag);
            }
            case 27: {
                int end = ContextHelper.readObjectEnd(parcel);
                Channel    channel = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c;
                    if ((c = (char) fieldId) != '\u0002') {
                        if (c != '\u0003') {
                            ContextHelper.skipField(parcel, fieldId);
                        } else {
                            channel = (Channel) ContextHelper.readParcelable(parcel, fieldId, Channel.CREATOR);
                        }
                    } else {
                        code = ContextHelper.readInt(parcel, fieldId);
                    }
                }
                ContextHelper.checkEnd(parcel, end);
                return new ChannelResponse(code, channel);
            }
            case 28: {
                int end = ContextHelper.readObjectEnd(parcel);
                String s1 = null;
                String str2 = null;
                long j = 0;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c;
                    if ((c = (char) fieldId) != '\u0002') {
                        if (c != '\u0003') {
                            if (c != '\u0004') {
                                ContextHelper.skipField(parcel, fieldId);
                            } else {
                                j = ContextHelper.readLong(parcel, fieldId);
                            }
                        } else {
                            str2 = ContextHelper.readString(parcel, fieldId);
                        }
                    } else {
                        s1 = ContextHelper.readString(parcel, fieldId);
                    }
                }
                ContextHelper.checkEnd(parcel, end);
                return new TimedEntry(s1, str2, j);
            }
            default: {
                int end = ContextHelper.readObjectEnd(parcel);
                String s = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c;
                    if ((c = (char) fieldId) != '\u0002') {
                        if (c != '\u0003') {
                            ContextHelper.skipField(parcel, fieldId);
                        } else {
                            s = ContextHelper.readString(parcel, fieldId);
                        }
                    } else {
                        code = ContextHelper.readInt(parcel, fieldId);
                    }
                }
                ContextHelper.checkEnd(parcel, end);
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
