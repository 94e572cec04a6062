/*
 * Process-wide singleton holding the in-memory list of cached forms. It persists an index in
 * MyFormBucket.dat: a count, then one FormRecord (type and id) per form. On first use it reads the
 * index back, rebuilds each form with createForm and refills it from that form's own file via
 * load. Every public method guards the list with the same lock object, and the mutators rewrite
 * the index after changing it.
 */
package net.cyneza.credit.form;

import android.app.Activity;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Iterator;

import net.cyneza.credit.core.CreditManager;

public final class FormBucket {
	private static final String TAG = "------------->";
	private static FormBucket instance = null;
	private ArrayList forms = new ArrayList();
	private Object lock = new Object();

	private FormBucket() {
		// A missing or unreadable index leaves the bucket empty or partly filled instead of
		// failing construction.
		try {
			loadBucket();
		} catch (Exception ex) {
		}
	}

	// 获取全局静态实例
	public static final synchronized FormBucket getInstance() {
		if (instance == null) {
			instance = new FormBucket();
		}

		return instance;
	}

	private void loadBucket() throws IOException, StreamCorruptedException, FileNotFoundException, ClassNotFoundException {
		this.forms.clear();
		try (FileInputStream in = CreditManager.getInstance().getContext().openFileInput("MyFormBucket.dat");
				ObjectInputStream objIn = new ObjectInputStream(in)) {

			int c = objIn.readInt();
			for (int i = 0; i < c; i++) {
				// A null record or an unknown type is skipped, so the loaded list may be shorter
				// than the stored count.
				FormRecord detail = (FormRecord) objIn.readObject();

				if (detail != null) {
					// 按记录的类型重建表格，再从其缓存文件加载
					Form form = Form.createForm(detail.type);
					if (form != null) {
						form.id = detail.formId;
						form.load();
						this.forms.add(form);
					}
				}
			}
		} catch (FileNotFoundException e) {
			throw e;
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}

	private void saveBucket() throws IOException {
		try (FileOutputStream out = CreditManager.getInstance().getContext().openFileOutput("MyFormBucket.dat", Activity.MODE_PRIVATE);
				ObjectOutputStream objOut = new ObjectOutputStream(out)) {

			// Only type and id are written per form; each form's contents live in its own file
			// written by save.
			objOut.writeInt(this.forms.size());
			for (int i = 0; i < this.forms.size(); i++) {
				Form form = (Form) this.forms.get(i);
				FormRecord detail = new FormRecord();
				detail.type = form.getType();
				detail.formId = form.id;
				objOut.writeObject(detail);
			}
			objOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * 保存并加入列表
	 * 
	 * @return 有效广告被成功添加，返回true
	 */
	public final boolean addForms(ArrayList forms) {
		if (forms == null)
			return false;

		synchronized (lock) {
			boolean result = false;
			//依据id既保存又加入
			Iterator iterator = forms.iterator();
			while (iterator.hasNext()) {
				Form form = (Form) iterator.next();
				// Forms whose resources are not on disk are dropped without being stored.
				if (form.isCached() == false) {
					// 不可用广告不缓存
					continue;
				}

				// 不再缓存已经存在的广告，只更新其日期和优先级
				boolean exist = false;
				{
					Iterator it = this.forms.iterator();
					while (it.hasNext()) {
						Form f = (Form) it.next();
						if (TextUtils.equals(f.id, form.id)) {
							exist = true;
							break;
						}
					}
				}
				// For a duplicate id, only the schedule and priority are copied onto the stored
				// instance, which keeps its own shownCount and content.
				if (exist) {
					{
						Iterator it = this.forms.iterator();
						while (it.hasNext()) {
							Form f = (Form) it.next();
							if (TextUtils.equals(f.id, form.id)) {
								f.startDate = form.startDate;
								f.expireDate = form.expireDate;
								f.priority = form.priority;
								f.save();
								break;
							}
						}
					}
				} else {
					this.forms.add(form);
					try {
						// save prints I/O errors instead of throwing them, so this catch sees only
						// other failures; result turns true once any new form is added.
						form.save();
						if (result != true) {
							result = true;
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						this.forms.remove(form);
					}
				}
			}
			//成功加入
			try {
				// The index is rewritten even when nothing changed, and a failed write reports
				// false even if forms were added in memory.
				saveBucket();
				return result;
			} catch (Exception ex) {
				ex.printStackTrace();
				return false;
			}
		}
	}

	/**
	 * 移除失效的广告和对应的广告图片等缓存文件
	 */
	public final void removeExpired() {
		synchronized (lock) {
			boolean result = false;
			int c = this.forms.size();
			// Walking from the end means remove(i) shifts only entries that were already checked.
			for (int i = c - 1; i >= 0; i--) {
				Form f = (Form) this.forms.get(i);
				if (f.isExpired()) {
					//从文件目录中删除 从缓存删除 缓存转存文件
					f.deleteFiles();
					this.forms.remove(i);
					result = true;
				}
			}
			if (result) {
				try {
					saveBucket();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * 移除图片等资源未下载的广告
	 */
	public final void removeUncached() {
		synchronized (lock) {
			boolean result = false;
			if (this.forms != null && this.forms.size() > 0) {
				int c = this.forms.size();
				for (int i = c - 1; i >= 0; i--) {
					Form f = (Form) this.forms.get(i);
					// A form whose files are gone is deleted from disk and from the list; the
					// index is saved only if something was removed.
					if (f.isCached() != true) {
						// 资源文件未下载的广告不可用
						f.deleteFiles();
						this.forms.remove(i);
						result = true;
					}
				}
			}
			
			if (result) {
				try {
					saveBucket();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	public final int countValid() {
		int counter = 0;
		synchronized (lock) {
			Iterator iterator = this.forms.iterator();
			while (iterator.hasNext()) {
				Form form = (Form) iterator.next();
				// A form counts only when it is both unexpired and has its resources on disk.
				if (form.isExpired() != true && form.isCached() == true) {
					counter++;
				}
			}
		}
		return counter;
	}

	/**
	 * 选择最好的广告
	 */
	public final Form pickBest() {
		// Among cached forms, the first unexpired one becomes the best so far. A later candidate
		// replaces it only if it has a smaller priority number, or an equal priority and a smaller
		// expiry weekday, or both equal and a smaller shownCount. For example, with a best at
		// priority 3, a candidate at priority 2 replaces it and one at 5 does not.
		synchronized (lock) {
			// 按优先级得到一个最佳广告
			Form bestForm = null;
			Iterator iterator = this.forms.iterator();
			while (iterator.hasNext()) {
				Form form = (Form) iterator.next();

				// 确认广告已经离线缓存，而且还具备显示条件
				if (form.isCached()) {
					if (bestForm != null) {
						boolean isBetter = true;
						// isBetter true means the current best wins, so expired candidates never
						// replace it.
						if (form.isCached() != true || form.isExpired() == true) {
							// 必须是离线缓存了的广告，而且还在可用范围之内
							isBetter = true;
						} else if (bestForm.priority > form.priority
							// 优先级数值小的优先
								) {
							isBetter = false;
						} else if (bestForm.priority < form.priority) {
							isBetter = true;
						} else {
							// 优先级相等的时候再看过期日期的星期数，小的优先
							if (bestForm.expireDate.getDay() > form.expireDate.getDay()) {
								isBetter = false;
							} else if (bestForm.expireDate.getDay() < form.expireDate.getDay()) {
								isBetter = true;
							} else {
								// 星期数一样的时候，看已经被显示次数
								if (bestForm.shownCount > form.shownCount) {
									// 显示次数大的就不做考虑了
									isBetter = false;
								} else {
									isBetter = true;
								}
							}
						}
						if (isBetter != true) {
							// 当前的广告为临时最佳广告
							bestForm = form;
						}
					} else if (form.isExpired() != true) {
						// 当前的广告为临时最佳广告
						bestForm = form;
					}
				}
			}
			return bestForm;
		}
	}
}
