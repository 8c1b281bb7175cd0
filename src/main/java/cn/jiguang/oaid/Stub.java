/*
 * Abstract Binder base for a service-side IdentifierService that adds no members.
 */
package cn.jiguang.oaid;

import android.os.Binder;

public abstract class Stub extends Binder implements IdentifierService {
}
