/*
 * Caches a list of Products for the pool under a key built from class name, org id and iana id.
 * The org id defaults to "Branch" and the iana id to 9999, so a fresh object's key is
 * "ProductInfoObjectsn_pkBranch|9999". Products live in a ProductLst, a plain ArrayList wrapper,
 * and getProductInfoLst and setProductInfoLst pass through to it.
 */
package com.renvario.pool.object;

import com.renvario.control.entity.branch.Products;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class ProductInfoObject extends PoolObject implements PoolObjectIf, Serializable{
	private String orgId = "Branch";
	private Integer iana_id= 9999;
	private ProductLst productLst;
	private boolean isLoaded =false;

	public boolean isLoaded() {
		return isLoaded;
	}

	public void setLoaded(boolean isLoaded) {
		this.isLoaded = isLoaded;
	}
	
	public String getKey() {
		return this.getClass().getSimpleName()+"sn_pk"+this.getOrgId()+"|"+this.getIana_id();
	}
	
	public void setKey(Integer iana_id, String orgId){
		this.iana_id= iana_id;
		this.orgId= orgId;
	}

	public ProductInfoObject() {
		super();
		
		// Creates the wrapper once; getProductLst and the pass-through methods below rely on it
		// being non-null.
		this.productLst= new ProductLst();
	}

	public ProductLst getProductLst() {
		return productLst;
	}
	
	

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ProductInfoObject [orgId=");
		builder.append(orgId);
		builder.append(", iana_id=");
		builder.append(iana_id);
		builder.append(", productLst=");
		builder.append(productLst);
		builder.append(", isLoaded=");
		builder.append(isLoaded);
		builder.append(", createTime=");
		builder.append(createTime);
		builder.append(", Refreshing=");
		builder.append(Refreshing);
		builder.append("]");
		return builder.toString();
	}

	public ArrayList<Products> getProductInfoLst() {
		// Returns the list held inside productLst itself, so changes the caller makes show in this
		// object.
		return productLst.getProductInfoLst();
	}

	public void setProductInfoLst(ArrayList<Products> productInfoLst) {
		// Swaps the inner list, not the ProductLst wrapper, so a ProductLst reference held
		// elsewhere sees the new list.
		this.productLst.setProductInfoLst(productInfoLst);
	}
	
	public Integer getIana_id() {
		return iana_id;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public void setIana_id(Integer iana_id) {
		this.iana_id = iana_id;
	}

	/**
	 * Wraps a plain ArrayList, which is not synchronized, so callers sharing it across threads
	 * must coordinate access themselves.
	 */
	public static class ProductLst implements Serializable{
		private ArrayList<Products> productInfoLst= new ArrayList<Products>();

		public ArrayList<Products> getProductInfoLst() {
			return productInfoLst;
		}

		public void setProductInfoLst(ArrayList<Products> productInfoLst) {
			// Replaces the list outright; a list taken earlier from getProductInfoLst is no longer
			// the one in use.
			this.productInfoLst = productInfoLst;
		}
		
		//ArrayList proxy method
		public boolean add(Products e) {
			return productInfoLst.add(e);
		}

		public void add(int index, Products element) {
			productInfoLst.add(index, element);
		}

		public boolean addAll(Collection<? extends Products> c) {
			return productInfoLst.addAll(c);
		}


		public boolean addAll(int index, Collection<? extends Products> c) {
			return productInfoLst.addAll(index, c);
		}

		public boolean contains(Object o) {
			return productInfoLst.contains(o);
		}

		public boolean containsAll(Collection<?> c) {
			return productInfoLst.containsAll(c);
		}

		public Products get(int index) {
			return productInfoLst.get(index);
		}

		public Products remove(int index) {
			return productInfoLst.remove(index);
		}

		public boolean remove(Object o) {
			return productInfoLst.remove(o);
		}

		public int size() {
			return productInfoLst.size();
		}
		public String toString() {
			return productInfoLst.toString();
		}
	}
	
}
