/*
 * Runs a transparent activity with no visible content that fetches one photo from the gallery or
 * the camera, optionally sends it through the system crop screen, and hands the result to the
 * listener held by the HPhotoPicker singleton. onCreate reads the source, crop flag and aspect
 * ratio from that singleton and launches the album or camera. onActivityResult routes each
 * returned request code through onSendActivityResult, where the album and camera branches either
 * start onCropPhoto, whose output comes back as RET_PHOTO, or load the image directly. Outcomes
 * reach the listener as a bitmap or a numeric failure code, after which the activity finishes.
 * Temporary camera and crop files are recorded in m_ltTmpFileList, survive recreation through the
 * saved bundle and are deleted in onDestroy.
 */
package com.fenbedor.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.TableLayout;

import com.fenbedor.Manager.HLogManager;
import com.fenbedor.Objects.HPhotoPicker;
import com.fenbedor.Util.HImageUtil;
import com.fenbedor.Util.HUtil;

import java.io.File;
import java.util.ArrayList;

public class HPhotoPickerActivity extends Activity {
	/**
	 * Request codes for startActivityForResult; RET_PHOTO marks the crop screen's result, which
	 * follows a crop started from either the album or the camera branch.
	 */
	private static final int RET_ALBUM = 10;
	private static final int RET_CAMERA = 11;
	private static final int RET_PHOTO = 12;
	
	private static final String TAG = "HPhotoPickerActivity";
	
	// 사진 crop 시 사용하는 configuration
	private int PHOTO_CROP_WIDTH = 1;
	private int PHOTO_CROP_HEIGHT = 1;
	/**
	 * These defaults are overwritten in onCreate from the HPhotoPicker singleton before anything
	 * is launched.
	 */
	private boolean APPLY_CROP_IMAGE = true;

	private int m_nPhotoModeIndex = 0; // 0: album, 1: camera
	/**
	 * Set true only by the RET_PHOTO branch; the album and camera branches reset it, and it is
	 * passed to the listener on success.
	 */
	private boolean m_bAppliedCrop = false;

	/**
	 * Holds the camera's output file URI, then the crop output URI once onCropPhoto runs; the
	 * RET_CAMERA and RET_PHOTO branches prefer it over the returned intent's data, and it is kept
	 * across recreation.
	 */
	private Uri m_uriPickedImage = null;
	/**
	 * Length in bytes of the album original, still reported with album results after cropping; the
	 * camera branch resets it to 0.
	 */
	private long m_nPickedOriginImageFileSize = 0;
	private String m_strPickedImagePath = null;
	
	private Activity m_activity = null;
	private Context m_context = null;

	private HPhotoPicker.HPhotoPickerListener m_listener = null;
	
	/**
	 * Paths of files this activity asked the camera or crop screen to write; they are deleted in
	 * onDestroy.
	 */
	private ArrayList<String> m_ltTmpFileList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		m_activity = this;
		m_context = this;

		// View 설정
		View view = new View(this);
		// A full-screen transparent view, so nothing of this activity shows behind the picker
		// screens.
		TableLayout.LayoutParams tableLp = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(tableLp);
		view.setBackgroundColor(Color.TRANSPARENT);
		setContentView(view);

		this.APPLY_CROP_IMAGE = HPhotoPicker.shared().GetApplyCrop();
		this.PHOTO_CROP_WIDTH = HPhotoPicker.shared().GetCropPhotoRatioWidth();
		this.PHOTO_CROP_HEIGHT = HPhotoPicker.shared().GetCropPhotoRatioHeight();

		m_listener = HPhotoPicker.shared().GetPhotoPickerListener();

		m_nPhotoModeIndex = HPhotoPicker.shared().GetPhotoSourceIndex();

		m_ltTmpFileList.clear();

		// Only 0 (album) and 1 (camera) are accepted; any other source index finishes at once
		// without notifying the listener. An activity recreated (rotation or process death) while
		// the album, camera or crop screen is in front takes back its state from
		// onSaveInstanceState and starts nothing, since that screen's result comes to it.
		if (savedInstanceState != null) {
			m_uriPickedImage = savedInstanceState.getParcelable("m_uriPickedImage");
			m_nPickedOriginImageFileSize = savedInstanceState.getLong("m_nPickedOriginImageFileSize");
			m_ltTmpFileList.addAll(savedInstanceState.getStringArrayList("m_ltTmpFileList"));
		} else if (m_nPhotoModeIndex == 0) {
			onPhotoFromAlbum();
		} else if (m_nPhotoModeIndex == 1) {
			onTakePhoto();
		} else {
			HLogManager.shared().LogE("HPhotoPickerActivity", "Photo source is not valid");
			finish();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("m_uriPickedImage", m_uriPickedImage);
		outState.putLong("m_nPickedOriginImageFileSize", m_nPickedOriginImageFileSize);
		// Mode index and crop flag are not stored: the mode is read again from the singleton in
		// onCreate, and each result branch sets the crop flag itself.
		outState.putStringArrayList("m_ltTmpFileList", m_ltTmpFileList);
	}

	/**
	 * Every tracked temporary file is deleted when the activity goes away, so listeners must not
	 * read the paths passed to them after the activity finishes. On a configuration change the
	 * files stay for the recreated activity, which takes the list over.
	 */
	public void onDestroy() {
		super.onDestroy();

		if (isChangingConfigurations()) {
			return;
		}

		int i = 0;
		for ( ; i < m_ltTmpFileList.size(); i++) {
			String strPath = m_ltTmpFileList.get(i);
			HUtil.DeleteFile(strPath);
		}

		m_ltTmpFileList.clear();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any non-OK result, from album, camera or crop alike, ends the activity with failure code
		// 10000, so a cancelled crop discards the original pick too.
		if (resultCode != RESULT_OK) {
			if (m_listener != null) {
				m_listener.onFailedLoadPhoto(10000);
			} else {
				HLogManager.shared().LogE("HPhotoPickerActivity", "HPhotoPickerListener is null");
			}

			HLogManager.shared().LogE("HPhotoPickerActivity", "onActivityResult error");
			finish();
		} else {
			onSendActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * 사진 또는 크롭 이미지를 외부로 보낸다.
	 */
	public void onSendActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// Crop result: the picked URI is normally the crop output file set by onCropPhoto, so
			// the returned intent's data is only a fallback.
			case RET_PHOTO:
			{
				m_bAppliedCrop = true;

				Uri uriPickedImage = null;
				Bitmap imageTmp = null;

				try {
					if (m_uriPickedImage == null) {
						if (data != null) {
							uriPickedImage = data.getData();
						}
					} else {
						uriPickedImage = m_uriPickedImage;
					}

					// Without a URI, a bitmap in the extras under "data" is tried; with a URI, the
					// file is decoded below with a 1280 limit.
					if (uriPickedImage == null) {
						if (data != null) {
							Bundle extra = data.getExtras();
							if (extra != null) {
								imageTmp = (Bitmap)extra.get("data");
							}
						}
					}

					if (imageTmp == null) {
						if (uriPickedImage != null) {
							imageTmp = HImageUtil.LoadImageByOrientation(m_context, 1280, uriPickedImage.getPath());
						}
					}
					
					// Failures here are in the 3000 range: 3001 when nothing could be decoded, and
					// 3000 for any exception.
					if (imageTmp == null) {
						if (m_listener != null) {
							m_listener.onFailedLoadPhoto(3001);
							HLogManager.shared().LogE("HPhotoPickerActivity", "Fail to load photo");
						} else {
							HLogManager.shared().LogE("HPhotoPickerActivity", "HPhotoPickerListener is null");
						}
						finish();
					} else {
						if (m_listener != null) {
							m_listener.onSelectedPhotoFromPath(uriPickedImage.getPath());
						}
						// Decoded or returned bitmaps go through resizeBitmapUnderLimit with the
						// same 1280 limit before delivery.
						Bitmap imagePicked = HImageUtil.resizeBitmapUnderLimit(imageTmp, 1280);
						
						onSelectPhotoCompleted(imagePicked);
					}
				} catch (Exception e) {
					//selected photo is not valid cause to be possible to load
					if (m_listener != null) {
						m_listener.onFailedLoadPhoto(3000);
						HLogManager.shared().LogE("HPhotoPickerActivity", "Fail to load photo");
					} else {
						HLogManager.shared().LogE("HPhotoPickerActivity", "HPhotoPickerListener is null");
					}
					
					finish();
				}
			}

			break;
			// Camera result: the file requested in onTakePhoto through EXTRA_OUTPUT is used first,
			// then the returned data, then the extras bitmap, and finally
			// HUtil.getLastCaptureImageUri.
			case RET_CAMERA:
			{
				m_nPhotoModeIndex = 1;
				m_bAppliedCrop = false;

				Uri uriPickedImage = null;
				Bitmap imageTmp = null;

				try {
					// Camera photos have no original file size to report, so 0 is sent.
					m_nPickedOriginImageFileSize = 0;

					if (m_uriPickedImage == null) {
						if (data != null) {
							uriPickedImage = data.getData();
						}
					} else {
						uriPickedImage = m_uriPickedImage;
					}

					if (uriPickedImage == null) {
						if (data != null) {
							Bundle extra = data.getExtras();
							if (extra != null) {
								imageTmp = (Bitmap)extra.get("data");
							}
						}
					}
					
					if (uriPickedImage == null) {
						uriPickedImage = HUtil.getLastCaptureImageUri(m_context);
					}

					boolean bCropImage = false;

					// When cropping, this branch only launches the crop screen; delivery happens
					// later in the RET_PHOTO branch, and the result goes through the camera
					// callback because the mode stays 1.
					if (APPLY_CROP_IMAGE) {
						if (uriPickedImage != null) {
							m_uriPickedImage = uriPickedImage;
							bCropImage = true;
							onCropPhoto();
						}
					}

					if (!bCropImage) {
						//original -> resize
						if (imageTmp == null) {
							if (uriPickedImage != null) {
								imageTmp = HImageUtil.LoadImageByOrientation(m_context, 1280, uriPickedImage.getPath());
							}
						}
						
						// Failure codes in this branch are 2001 when nothing could be decoded and
						// 2000 for any exception.
						if (imageTmp == null) {
							if (m_listener != null) {
								m_listener.onFailedLoadPhoto(2001);
								HLogManager.shared().LogE("HPhotoPickerActivity", "Fail to load photo");
							} else {
								HLogManager.shared().LogE("HPhotoPickerActivity", "HPhotoPickerListener is null");
							}
							finish();
						} else {
							if (m_listener != null) {
								m_listener.onSelectedPhotoFromPath(uriPickedImage.getPath());
							}
							Bitmap imagePicked = HImageUtil.resizeBitmapUnderLimit(imageTmp, 1280);
							
							onSelectPhotoCompleted(imagePicked);
						}
					}
				} catch (Exception e) {
					//selected photo is not valid cause to be possible to load
					if (m_listener != null) {
						m_listener.onFailedLoadPhoto(2000);
						HLogManager.shared().LogE("HPhotoPickerActivity", "Fail to load photo");
					} else {
						HLogManager.shared().LogE("HPhotoPickerActivity", "HPhotoPickerListener is null");
					}
					
					finish();
				}
			}

			break;

			// Album result: the returned content URI is queried for its DATA column to get a file
			// path; a null intent fails at once into the outer catch with code 1000.
			case RET_ALBUM:
			{
				m_nPhotoModeIndex = 0;
				m_bAppliedCrop = false;

				Cursor c = null;
				try {
					m_uriPickedImage = data.getData();

					c = m_activity.getContentResolver().query(Uri.parse(m_uriPickedImage.toString()), null, null, null, null);
					c.moveToNext();

					String absolutePath = c.getString(c.getColumnIndex(MediaStore.MediaColumns.DATA));
					m_strPickedImagePath = new String(absolutePath);

					File pic = new File(absolutePath);

					// A path that does not exist on disk reports 1002.
					if (pic.exists()) {
						try {
							m_nPickedOriginImageFileSize = pic.length();
							
							boolean bCropImage = false;

							// Cropping starts from the content URI, not the file path; the crop
							// result later arrives as RET_PHOTO, with the album file size still
							// set and the mode still 0.
							if (APPLY_CROP_IMAGE) {
								if (m_uriPickedImage != null) {
									bCropImage = true;
									onCropPhoto();
								}
							}

							if (!bCropImage) {
								if (m_listener != null) {
									// The listener gets the path before decoding, so it has
									// already been told of the path when loading then fails with
									// 1001.
									m_listener.onSelectedPhotoFromPath(absolutePath);
								}
								Bitmap imageTmp = HImageUtil.LoadImageByOrientation(m_context, 1280, absolutePath);
								if (imageTmp == null) {
									if (m_listener != null) {
										m_listener.onFailedLoadPhoto(1001);
										HLogManager.shared().LogE("HPhotoPickerActivity", "Fail to load photo");
									} else {
										HLogManager.shared().LogE("HPhotoPickerActivity", "HPhotoPickerListener is null");
									}
									finish();
								} else {
									Bitmap imagePicked = HImageUtil.resizeBitmapUnderLimit(imageTmp, 1280);
									onSelectPhotoCompleted(imagePicked);
								}
							}
						} catch (Exception e) {
							//selected photo is not valid cause to be possible to load
							if (m_listener != null) {
								m_listener.onFailedLoadPhoto(1000);
								HLogManager.shared().LogE("HPhotoPickerActivity", "Fail to load photo");
							} else {
								HLogManager.shared().LogE("HPhotoPickerActivity", "HPhotoPickerListener is null");
							}
							finish();
						}
					} else {
						//selected photo path is not valid cause to be possible to find out
						if (m_listener != null) {
							m_listener.onFailedLoadPhoto(1002);
							HLogManager.shared().LogE("HPhotoPickerActivity", "Fail to load photo");
						} else {
							HLogManager.shared().LogE("HPhotoPickerActivity", "HPhotoPickerListener is null");
						}
						finish();
					}
				} catch (Exception e) {
					//couldn't get an image data
					if (m_listener != null) {
						m_listener.onFailedLoadPhoto(1000);
						HLogManager.shared().LogE("HPhotoPickerActivity", "Fail to load photo");
					} else {
						HLogManager.shared().LogE("HPhotoPickerActivity", "HPhotoPickerListener is null");
					}
					
					finish();
				} finally {
					// The cursor is closed on every path, including the early failures.
					if (c != null) c.close();
				}
			}

			break;
			
			default:
			break;
		}
	}
	
	/**
	 * crop 이미지를 생성한다
	 */
	private void onCropPhoto() {
		try {
			// The source URI must be taken before m_uriPickedImage is replaced by the output file
			// below.
			Uri uriOriginImage = m_uriPickedImage;
			String strFileName = "photo_crop_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
			String strDirPath = HUtil.getMicroSDCardDirectory() + "/temp/";
			HUtil.CreateDirectory(strDirPath);

			m_uriPickedImage = Uri.fromFile(new File(strDirPath, strFileName));
			// The output path is tracked before launching, so it is deleted even if the crop is
			// cancelled.
			m_ltTmpFileList.add(strDirPath + strFileName);

			Intent it = new Intent("com.android.camera.action.CROP");
			it.setDataAndType(uriOriginImage, "image/*");
			// The output size keeps the aspect ratio with its longer side at 1280, the limit the
			// picked image is loaded and resized under.
			int nCropMax = Math.max(PHOTO_CROP_WIDTH, PHOTO_CROP_HEIGHT);
			it.putExtra("aspectX", PHOTO_CROP_WIDTH);
			it.putExtra("aspectY", PHOTO_CROP_HEIGHT);
			// For example, a 3:2 ratio gives 1280 by 2*1280/3 = 853 after integer division, and
			// 1:1 gives 1280 by 1280; a 0:0 ratio divides by zero and is reported as failure 600
			// by the catch below.
			it.putExtra("outputX", PHOTO_CROP_WIDTH * 1280 / nCropMax);
			it.putExtra("outputY", PHOTO_CROP_HEIGHT * 1280 / nCropMax);
			it.putExtra("scale", true);
			it.putExtra("output", m_uriPickedImage);
			// The crop is written to the output URI instead of being returned in the intent, which
			// is why RET_PHOTO reads m_uriPickedImage first.
			it.putExtra("return-data", false);
			m_activity.startActivityForResult(it, RET_PHOTO);
		} catch (Exception e) {
			// 크롭 중 에러 발생
			if (m_listener != null) {
				m_listener.onFailedLoadPhoto(600);
				HLogManager.shared().LogE("HPhotoPickerActivity", "Fail to load photo");
			} else {
				HLogManager.shared().LogE("HPhotoPickerActivity", "HPhotoPickerListener is null");
			}

			finish();
		}
	}
	
	/**
	 * 앨범에서 사진을 가져온다.
	 */
	private void onPhotoFromAlbum() {
		try {
			// The album's answer is expected under RET_ALBUM, the code handed to
			// HUtil.modalPhotoAlbum; a launch error reports 500.
			m_strPickedImagePath = null;
			HUtil.modalPhotoAlbum(m_activity, RET_ALBUM);
		} catch (Exception e) {
			// 앨범 프로세서 생성 중 에러 발생
			if (m_listener != null) {
				m_listener.onFailedLoadPhoto(500);
				HLogManager.shared().LogE("HPhotoPickerActivity", "Fail to load photo");
			} else {
				HLogManager.shared().LogE("HPhotoPickerActivity", "HPhotoPickerListener is null");
			}

			finish();
		}
	}
	
	/**
	 * 사진을 촬영한다.
	 */
	private void onTakePhoto() {
		try {
			Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			
			// The timestamped name gives each capture its own file in the temp directory; the path
			// and file URI are recorded before launch, so the result branch and onDestroy can find
			// it.
			String strFileName = "photo_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
			String strDirPath = HUtil.getMicroSDCardDirectory() + "/temp/";
			HUtil.CreateDirectory(strDirPath);
			
			m_ltTmpFileList.add(strDirPath + strFileName);

			m_uriPickedImage = Uri.fromFile(new File(strDirPath, strFileName));
			it.putExtra(MediaStore.EXTRA_OUTPUT, m_uriPickedImage);
			it.putExtra("return-data", false);

			startActivityForResult(it, RET_CAMERA);
		} catch (Exception e) {
			// 카메라 프로세서 생성 중 에러 발생
			if (m_listener != null) {
				// A failure to launch the camera and a failure to launch the crop screen both
				// report 600.
				m_listener.onFailedLoadPhoto(600);
				HLogManager.shared().LogE("HPhotoPickerActivity", "Fail to load photo");
			} else {
				HLogManager.shared().LogE("HPhotoPickerActivity", "HPhotoPickerListener is null");
			}

			finish();
		}
	}
	


	/**
	 * 사진 선택이 완료되면 호출한다.
	 */
	private void onSelectPhotoCompleted(Bitmap a_imageSelected) {
		// Album successes carry the crop flag and the original file size, camera successes only
		// the crop flag; a null bitmap reports 100, a mode other than 0 or 1 reports nothing, and
		// the activity finishes in every case.
		if (m_listener != null) {
			if (a_imageSelected != null) {
				if (m_nPhotoModeIndex == 0) {
					// 정상적으로 이미지 선택 완료
					m_listener.onSelectedPhotoFromAlbum(a_imageSelected, m_bAppliedCrop, m_nPickedOriginImageFileSize);
				} else if (m_nPhotoModeIndex == 1) {
					// 정상적으로 이미지 선택 완료
					m_listener.onSelectedPhotoFromCamera(a_imageSelected, m_bAppliedCrop);
				}
			} else {
				// 비정상적으로 이미지 선택 종료
				m_listener.onFailedLoadPhoto(100);
				HLogManager.shared().LogE("HPhotoPickerActivity", "Fail to load photo");
			}
		} else {
			Log.e(TAG, "HPhotoPickerListener is null");
		}

		finish();
	}

}
