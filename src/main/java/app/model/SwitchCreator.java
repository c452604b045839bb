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
import com.google.android.gms.wearable.internal.zzap;
import com.google.android.gms.wearable.internal.zzbr;
import com.google.android.gms.wearable.internal.zzdk;
import com.google.android.gms.wearable.internal.zzdp;
import com.google.android.gms.wearable.internal.zzdt;
import com.google.android.gms.wearable.internal.zzdv;
import com.google.android.gms.wearable.internal.zzdx;
import com.google.android.gms.wearable.internal.zzdz;
import com.google.android.gms.wearable.internal.zzeb;
import com.google.android.gms.wearable.internal.zzee;
import com.google.android.gms.wearable.internal.zzeg;
import com.google.android.gms.wearable.internal.zzei;
import com.google.android.gms.wearable.internal.zzej;
import com.google.android.gms.wearable.internal.zzel;
import com.google.android.gms.wearable.internal.zzen;
import com.google.android.gms.wearable.internal.zzep;
import com.google.android.gms.wearable.internal.zzer;
import com.google.android.gms.wearable.internal.zzet;
import com.google.android.gms.wearable.internal.zzez;
import com.google.android.gms.wearable.internal.zzf;
import com.google.android.gms.wearable.internal.zzfb;
import com.google.android.gms.wearable.internal.zzfd;
import com.google.android.gms.wearable.internal.zzff;
import com.google.android.gms.wearable.internal.zzfh;
import com.google.android.gms.wearable.internal.zzfj;
import com.google.android.gms.wearable.internal.zzgn;
import com.google.android.gms.wearable.internal.zzhd;
import com.google.android.gms.wearable.internal.zzhg;
import com.google.android.gms.wearable.internal.zzhi;
import com.google.android.gms.wearable.internal.zzhk;
import com.google.android.gms.wearable.internal.zzjp;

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
                return new zzdt(code, theme);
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
                return new zzdv(code, flag);
            }
            case 2: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                zzap sheet = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0002') {
                        if (c != '\u0003') {
                            SafeParcelReader.skipUnknownField(parcel, fieldId);
                        } else {
                            sheet = (zzap) SafeParcelReader.createParcelable(parcel, fieldId, zzap.CREATOR);
                        }
                    } else {
                        code = SafeParcelReader.readInt(parcel, fieldId);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new zzdx(code, sheet);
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
                return new zzdz(code, descriptor);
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
                return new zzeb(code, descriptor);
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
                return new zzee(code, flag);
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
                return new zzeg(code, flag, secondFlag);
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
                return new zzei(code, flag);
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
                return new zzej(code, s);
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
                return new zzel(code, configuration);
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
                return new zzen(code, configurations);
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
                return new zzep(code, nodes);
            }
            case 12: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                zzdk route = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0002') {
                        if (c != '\u0003') {
                            SafeParcelReader.skipUnknownField(parcel, fieldId);
                        } else {
                            route = (zzdk) SafeParcelReader.createParcelable(parcel, fieldId, zzdk.CREATOR);
                        }
                    } else {
                        code = SafeParcelReader.readInt(parcel, fieldId);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new zzer(code, route);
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
                return new zzet(code, s);
            }
            case 14: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                zzdp metadata = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c = (char) fieldId;
                    if (c != '\u0001') {
                        if (c != '\u0002') {
                            SafeParcelReader.skipUnknownField(parcel, fieldId);
                        } else {
                            metadata = (zzdp) SafeParcelReader.createParcelable(parcel, fieldId, zzdp.CREATOR);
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
                            metadataList = SafeParcelReader.createTypedList(parcel, fieldId, zzdp.CREATOR);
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
                return new zzez(code, descriptor);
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
                return new zzfb(code, node);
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
                return new zzfd(code, s);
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
                return new zzff(code, extra, bytes);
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
                return new zzfh(code, flag);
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
                return new zzfj(code, terms);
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
                return new zzjp(s, code, extra);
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
                return new zzf(binder, filters, s1, s2);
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
                return new zzgn(code, s1, bytes, s2);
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
                return new zzhd(str, holder);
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
                zzbr    channel = null;
                while (parcel.dataPosition() < end) {
                    int fieldId = parcel.readInt();
                    char c;
                    if ((c = (char) fieldId) != '\u0002') {
                        if (c != '\u0003') {
                            SafeParcelReader.skipUnknownField(parcel, fieldId);
                        } else {
                            channel = (zzbr) SafeParcelReader.createParcelable(parcel, fieldId, zzbr.CREATOR);
                        }
                    } else {
                        code = SafeParcelReader.readInt(parcel, fieldId);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new zzhg(code, channel);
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
                return new zzhi(s1, str2, j);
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
                return new zzhk(code, s);
            }
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (kind) {
            case 0:
                return new zzdt[size];
            case 1:
                return new zzdv[size];
            case 2:
                return new zzdx[size];


            case 3:
                return new zzdz[size];
            case 4:
                return new zzeb[size];
            case 5:
                return new zzee[size];
            case 6:
                return new zzeg[size];
            case 7:
                return new zzei[size];


            case 8:
                return new zzej[size];
            case 9:
                return new zzel[size];
            case 10:
                return new zzen[size];


            case 11:
                return new zzep[size];
            case 12:
                return new zzer[size];
            case 13:
                return new zzet[size];


            case 14:
                return new IndexedPayload[size];
            case 15:
                return new ItemList[size];
            case 16:
                return new zzez[size];


            case 17:
                return new zzfb[size];
            case 18:
                return new zzfd[size];
            case 19:
                return new zzff[size];
            case 20:
                return new zzfh[size];
            case 21:
                return new zzfj[size];
            case 22:
                return new zzjp[size];
            case 23:
                return new zzf[size];


            case 24:
                return new zzgn[size];
            case 25:
                return new zzhd[size];
            case 26:
                return new WearNode[size];


            case 27:
                return new zzhg[size];
            case 28:
                return new zzhi[size];
            default:
                return new zzhk[size];
        }
    }
}
