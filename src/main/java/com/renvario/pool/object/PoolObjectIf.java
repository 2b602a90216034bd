/*
 * Contract for pooled objects: a key string, a creation time and a refreshing flag.
 */
package com.renvario.pool.object;

public interface PoolObjectIf {

	void setCreateTime(Long createTime);

	Long getCreateTime();
	
	public boolean isRefreshing();

	public void setRefreshing(boolean refreshing);
	
	public String getKey();
	
	public void setKey(Integer iana_id, String sn);

}
