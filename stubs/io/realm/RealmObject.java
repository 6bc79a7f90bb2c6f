// Stand-in for Realm's RealmObject (Realm runs only on a device): the base of the stored models.
package io.realm;

/**
 * Empty here. Realm's RealmObject has members such as isValid and deleteFromRealm.
 */
public abstract class RealmObject
{
}
