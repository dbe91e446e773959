/*
 * Wraps one mapped test object in a clipboard and drag-and-drop transferable that uses a custom
 * data flavor named by TYPE. setMto stores the object in a holder that is created on first use.
 * getTransferData hands back that holder, and getMappedTestObject reads the object from it
 * directly. getInstance returns one shared instance, built on its first call.
 */
package com.bravoria.test.ft.vom.renderer;

import com.bravoria.test.ft.object.map.MappedTestObject;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;

public class MTOTransferable implements Transferable, ClipboardOwner {
  private transient DataFlavor df = null;
  private static MTOTransferable INSTANCE;
  
  /** DataFlavor **/
  public static final String TYPE = "MTO";
  
  public static class GetTransferData implements Serializable {
    private transient MappedTestObject mto;
    
    public GetTransferData(MappedTestObject mto) {
      this.mto = mto;
    }
  }
  
  public static MTOTransferable getInstance() {
    if(INSTANCE == null)
      INSTANCE = new MTOTransferable();
    return INSTANCE;
  }
  
  public String getMimeType() {
    return df.getMimeType();
  }
  
  /**
   * Creates the holder only once and afterwards just swaps its object, so every getTransferData
   * call after the first setMto returns the same holder.
   */
  public void setMto(MappedTestObject mto) {
    if(gtd == null)
      gtd = new GetTransferData(null);
    gtd.mto = mto;
  }
  
  public MTOTransferable() {
    // The DataFlavor(Class, String) constructor gives this flavor the Java serialized-object MIME
    // type, MappedTestObject as its representation class and TYPE as its presentable name.
    df = new DataFlavor(MappedTestObject.class, TYPE);
  }  
  private GetTransferData gtd;
  
  /**
   * Returns null until setMto has been called.
   */
  public MappedTestObject getMappedTestObject() {
    if(gtd != null)
      return gtd.mto;
    else
      return null;
  }
  
  public Object getTransferData(DataFlavor flavor)
  throws UnsupportedFlavorException, IOException {
    return gtd;
  }
  
  public DataFlavor[] getTransferDataFlavors() {
    DataFlavor dfs[] = new DataFlavor[1];
    dfs[0] = df;
    return dfs;
  }
  
  /**
   * Only this transferable's own flavor is reported as supported, and getTransferData returns the
   * same holder whatever flavor is asked for.
   */
  public boolean isDataFlavorSupported(DataFlavor flavor) {
    return df.equals(flavor);
  }
  
  public void lostOwnership(Clipboard clipboard, Transferable contents) {
  }
}
