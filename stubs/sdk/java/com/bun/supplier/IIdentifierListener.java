/*
 * Stand-in for the MSA OAID SDK (com.bun.supplier): the listener that receives the id supplier.
 */
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
